/*
 * Payment fields for a lost purchase order; payType defaults to 0 and strings to null.
 */
package com.welbebex.brezze.http.request;

public class LostRequest {
    public String orderno;  // Lost purchase order
    public String payword;
    public int payType;
    public String currency;
    public String customerId;
    public String backToken;
}
