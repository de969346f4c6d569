/*
 * Gathers the fields of a swap payment request as public fields that are assigned directly.
 */
package com.welbebex.brezze.entity;

public class SwapPayRequest {
    public String sno;
    public String currency;
    public int payType;
    public String backToken;
    public String customerId;
    public String cardType;

    public SwapPayRequest() {
    }
}
