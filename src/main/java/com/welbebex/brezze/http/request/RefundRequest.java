package com.welbebex.brezze.http.request;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Extends BaseResponse, so it also carries the status, resmsg, totalrow, token and uid fields.
 */
public class RefundRequest extends BaseResponse {
    public int from;
    /**
     * The payout channel code is sent as a string.
     */
    public String cashto;   //	付款方式:1: balance; 2：wechat; 3：alipay; 4：eps; 5：亲情账号
    public String bank;         //	银行名称
    public int amount;                 //	Refund amount
    public String alipayName;   //	支付宝名称
    public String alipayAccount;//	支付宝账号
}
