/*
 * Wraps a response whose data part holds a list of power bank number strings.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SwapPbRes extends BaseResponse{

    private PbBean data;

    public PbBean getData() {
        return data;
    }

    public void setData(PbBean data) {
        this.data = data;
    }

    public static class PbBean {
        private List<String> powerBankList;

        public List<String> getPowerBankList() {
            // Creates and stores an empty list on the first read, so callers never get null and
            // anything added to the returned list stays in the bean.
            if (powerBankList == null) {
                powerBankList = new ArrayList<>();
            }
            return powerBankList;
        }

        public void setPowerBankList(List<String> powerBankList) {
            this.powerBankList = powerBankList;
        }
    }
}
