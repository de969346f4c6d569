/*
 * Carries the slot count of one station in a single DataBean under data.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * Slot count of a station.
 */
public class StationCheck extends BaseResponse {
    /**
     * Null until set, so getData().getPosCount() throws when data is absent.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /** 8 or 48. */
        private int posCount;

        public int getPosCount() {
            return posCount;
        }

        public void setPosCount(int posCount) {
            this.posCount = posCount;
        }
    }
}
