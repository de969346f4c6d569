package com.welbebex.brezze.http.request;

/**
 * A shared payment body; only the fields relevant to a given payType are expected to be set.
 */
public class PayRequest {
//    payType	paying method: 1: Strip; 2: wechat; 3: Alipay; 4: Balance payment
//    [String]
//    currency	币种
//    [String]
//    orderId	order id
//    [Number]
//    amount	Amount of payment

    public int payType;
    //币种
    public String currency="sgd";
    public String orderId;
    public String orderno;
    public Integer productId;
    /**
     * The int fields default to 0, while the Integer fields default to null, which lets an unset
     * value be told apart.
     */
    public int coupon;
    //to user id
    public Integer user_to;
    public Integer amount;
    //token
    public String backToken;
    /**
     * user id
     */
    public String customerId;
    /**
     * card type, only needs to upload it after paying by card, and does not need to upload in other situations
     */
    public String cardType;

    public String openId;

    /**
     * Points amount; it is null unless set.
     */
    public Integer point;

    public PayRequest() {
    }

    /**
     * Prints backToken, customerId and openId verbatim.
     */
    @Override
    public String toString() {
        return "PayRequest{" +
                "payType=" + payType +
                ", currency='" + currency + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderno='" + orderno + '\'' +
                ", productId=" + productId +
                ", coupon=" + coupon +
                ", user_to=" + user_to +
                ", amount=" + amount +
                ", backToken='" + backToken + '\'' +
                ", cardType='" + cardType + '\'' +
                ", customerId='" + customerId + '\'' +
                ", openId='" + openId + '\'' +
                ", point=" + point +'}';
    }
}
