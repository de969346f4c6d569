/*
 * Carries a response whose data part describes a swap: its order number, creation time, swapped
 * cabinet and scan numbers, and a status code, with plain accessors on the nested class.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class SwapEnableRes extends BaseResponse{

    private EnableRes data;

    public EnableRes getData() {
        return data;
    }

    public void setData(EnableRes data) {
        this.data = data;
    }

    /**
     * The class is static nested, so it can be created without an outer SwapEnableRes. Its getters
     * return null or 0 for any value that was never set, with no "NA" placeholder as in
     * RecordEntity.
     */
    public static class EnableRes {

        private String orderNo;
        private long createTime;
        private String swappedCabinetNo;
        private String swappedScanNo;
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getSwappedCabinetNo() {
            return swappedCabinetNo;
        }

        public void setSwappedCabinetNo(String swappedCabinetNo) {
            this.swappedCabinetNo = swappedCabinetNo;
        }

        public String getSwappedScanNo() {
            return swappedScanNo;
        }

        public void setSwappedScanNo(String swappedScanNo) {
            this.swappedScanNo = swappedScanNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
