/*
 * Groups five public string fields for one order, read and written directly with no accessors.
 */
package com.welbebex.brezze.entity;

public class PayOrderInfo {

    public String orderNo;
    public String duration;
    public String powerBankId;
    public String startTime;
    public String endTime;
}
