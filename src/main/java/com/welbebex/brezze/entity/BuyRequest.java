package com.welbebex.brezze.entity;

/** Form of buying a power bank (sent field by field). */
public class BuyRequest {
    /**
     * Public fields with no checks; unset strings stay null and payType stays 0.
     */
    public int payType;
    public String orderNo;
    public String sno;
    public String currency;
    public String customerId;
}
