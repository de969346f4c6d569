package com.welbebex.brezze.http.request;

public class PayBackRequest {
    public String orderno;  // Payment order number-balance payment
    /**
     * payType and paymentMethod are strings, while type and amount are boxed, so both may be null.
     */
    public String payType;  //  paying method: 1: Strip; 2: wechat; 3: Alipay; 4: balance payment;
    public Integer type;  //	order type: 1: pickup machine deposit;
                          // 2: deposit from lost purchase; 3:rechargeable card deposit;
                          // 4: rent a powerbank deposit; 5: top agent pays back deposit;
                          // 6: agent pays back deposit
    public String sourceId;   // user id to be returned transaction
    public String paymentMethod;  // payment method: 1: Strip; 2: wechat; 3: Alipay

    /**
     * A null value is possible here, unlike the int amounts elsewhere.
     */
    public Integer amount;   // amount of payment
}
