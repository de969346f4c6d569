/*
 * Holds a response that lists wallet entries. Each entry is a DataBean carrying the rental
 * address, order number, charge way, refund flag, power bank and rent scan ids, money amount,
 * rmType, type, creation time and user id. DataBean extends MultipleItem and passes an item type
 * up through its only constructor.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import java.util.List;

public class WalletRecord extends BaseResponse{

    /**
     * Stays null until it is set, so callers must check getData before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends MultipleItem{
        /**
         * There is no no-argument constructor, so every entry must be built with an item type.
         * That item type goes only to MultipleItem; the type field below is separate and is not
         * set here.
         */
        public DataBean(int itemType) {
            super(itemType);
        }

        private String rentAddress;
        //  订单号码
        private String orderNo;
        private int chargeWay;
        private int isRefund;
        //  充电宝id
        private String pbNo;
        //  租借桩的id号
        private String rentScanNo;
        //  金额
        private int money;
        /**
         * rmType and type are separate ints that this class gives no meaning to, and both read as
         * 0 when unset.
         */
        private int rmType;
        private int type;
        private long createTime;
        private int uid;

        public int getChargeWay() {
            return chargeWay;
        }

        public void setChargeWay(int chargeWay) {
            this.chargeWay = chargeWay;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getOrderNo() {
            // Returns an empty string instead of null, so callers can use the result directly; the
            // other getters here return null or 0 for unset values.
            return orderNo == null ? "" : orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPbNo() {
            return pbNo;
        }

        public void setPbNo(String pbNo) {
            this.pbNo = pbNo;
        }

        public String getRentAddress() {
            return rentAddress;
        }

        public void setRentAddress(String rentAddress) {
            this.rentAddress = rentAddress;
        }

        public String getRentScanNo() {
            return rentScanNo;
        }

        public void setRentScanNo(String rentScanNo) {
            this.rentScanNo = rentScanNo;
        }

        public int getRmType() {
            return rmType;
        }

        public void setRmType(int rmType) {
            this.rmType = rmType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
