package com.welbebex.brezze.http.request;

/**
 * Request body for a balance recharge.
 */
public class ChargeRequest {

    /** recharge amount */
    public int amount;

    /** payment method, 1:Strip; 2.wechat; 3.alipay card; */
    public int payType;

    /** user id */
    public String openId;

    /** currency */
    public String currency="sgd";

    /** token */
    public String backToken;

    /** user id */
    public String customerId;

    /** card type, only needs to upload it after paying by card, and does not need to upload in other situations */
    public String cardType;

    /**
     * Prints every field, including backToken, so the output carries the token as is.
     */
    @Override
    public String toString() {
        return "ChargeRequest{" +
                "amount=" + amount +
                ", payType=" + payType +
                ", openId='" + openId + '\'' +
                ", currency='" + currency + '\'' +
                ", backToken='" + backToken + '\'' +
                ", customerId='" + customerId + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
