/*
 * Bundles an order number, product id, payment intent id and type code behind getters and setters.
 * Unset ints read as 0 and unset strings as null, so a type of 0 matches none of the listed codes.
 */
package com.welbebex.brezze.http.request;

public class PayResultRequest {
    private String orderNo;
    private int productId;
    private String paymentIntentId;
    /**
     * 1：充值，2：租借,3:loss compensation and payment for detecting charger,4:补偿充电宝,5:购买充电宝
     */
    private int type;

    public String getOrderNo() {
        return orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public String getPaymentIntentId() {
        return paymentIntentId;
    }

    public int getType() {
        return type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaymentIntentId(String paymentIntentId) {
        this.paymentIntentId = paymentIntentId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
