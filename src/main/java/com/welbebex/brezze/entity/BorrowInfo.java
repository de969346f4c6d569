/*
 * Server answer with one page of rental or swap records, each a RecordEntity, in data.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.util.List;

/**
 * Rental or swap records (paged).
 */
public class BorrowInfo extends BaseResponse {
    private List<RecordEntity> data;

    public List<RecordEntity> getData() {
        return data;
    }

    public void setData(List<RecordEntity> data) {
        this.data = data;
    }
}
