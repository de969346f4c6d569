/*
 * Holds one order record with its return and swap details (shop names, scan numbers, pb numbers,
 * swapped position), money fields, status flags and order identifiers, all exposed through getters
 * and setters. Several values exist twice, once under a camelCase name and once under a snake_case
 * name: createTime and create_time, chargeWay and charge_way, orderNo and orderno. Each pair is
 * stored separately and no accessor copies one into the other, so callers must read the field the
 * data actually filled. Four swap and return getters put "NA" in place of null, and isPendingOrder
 * works out a state from the payment, return and refund fields. The class implements Serializable,
 * so a whole instance can go through Java serialization.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.utils.StrUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordEntity implements Serializable{

    private String sno;
    private int rmStatus;
    private String returnShopName;
    private String returnScanNo;
    private String swappedShopName;
    private String swappedScanNo;
    private String returnPbNo;
    private String swappedPbNo;
    private int swappedPos;
    private String returnAddress;
    private int cost;
    private int amount;
    private int couponMoney;
    private int isRefund;
    private int chargeWay;
    private String orderNo;
    /**
     * Gson fills this field from the JSON key "status" through the annotation, but its accessors
     * are getStatusX and setStatusX, so code looking for getStatus will not find it.
     */
    @SerializedName("status")
    private int statusX;
    private long createTime;
    private String address;
    private int dataType;
    private String promoCode;

    /**
     * This field is kept apart from createTime: a value set or parsed into one leaves the other at
     * 0, and the same holds for charge_way and chargeWay.
     */
    private long create_time;
    private int charge_way;
    private int paymentStatus;
    private String orderno;     //  订单编号
    private long userId;
    private int id;
    private int  used;

    /**
     * Sets dataType to 0 explicitly, which is the default an int field would hold anyway.
     */
    public RecordEntity() {
        dataType = 0;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(int isRefund) {
        this.isRefund = isRefund;
    }

    public String getSno() {
        return sno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public int getRmStatus() {
        return rmStatus;
    }

    public void setRmStatus(int rmStatus) {
        this.rmStatus = rmStatus;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getReturnScanNo() {
        return returnScanNo;
    }

    public void setReturnScanNo(String returnScanNo) {
        this.returnScanNo = returnScanNo;
    }

    public String getSwappedShopName() {
        // Returns "NA" instead of null so display code gets a placeholder, while the stored field
        // stays null; getSwappedScanNo, getReturnPbNo and getSwappedPbNo follow the same rule.
        return swappedShopName == null ? "NA" : swappedShopName;
    }

    public void setSwappedShopName(String swappedShopName) {
        this.swappedShopName = swappedShopName;
    }

    public String getSwappedScanNo() {
        return swappedScanNo == null ? "NA" : swappedScanNo;
    }

    public void setSwappedScanNo(String swappedScanNo) {
        this.swappedScanNo = swappedScanNo;
    }

    /**
     * This getter never returns null, so code that tests whether a power bank was returned must
     * read the raw field, as isPendingOrder does, and not this value.
     */
    public String getReturnPbNo() {
        return returnPbNo == null ? "NA" : returnPbNo;
    }

    public void setReturnPbNo(String returnPbNo) {
        this.returnPbNo = returnPbNo;
    }

    public String getSwappedPbNo() {
        return swappedPbNo == null ? "NA" : swappedPbNo;
    }

    public void setSwappedPbNo(String swappedPbNo) {
        this.swappedPbNo = swappedPbNo;
    }

    public int getSwappedPos() {
        return swappedPos;
    }

    public void setSwappedPos(int swappedPos) {
        this.swappedPos = swappedPos;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getChargeWay() {
        return chargeWay;
    }

    public void setChargeWay(int chargeWay) {
        this.chargeWay = chargeWay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatusX() {
        return statusX;
    }

    public void setStatusX(int statusX) {
        this.statusX = statusX;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * True only when all three conditions hold: paymentStatus is 1, the raw returnPbNo field is
     * empty by StrUtil.isEmpty, and isRefund is not 1. For example, paymentStatus 1 with
     * returnPbNo null and isRefund 0 gives true, while setting isRefund to 1 or storing any return
     * pb number gives false.
     */
    public boolean isPendingOrder() {
        return paymentStatus == 1 && StrUtil.isEmpty(returnPbNo) && isRefund != 1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getCharge_way() {
        return charge_way;
    }

    public void setCharge_way(int charge_way) {
        this.charge_way = charge_way;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
