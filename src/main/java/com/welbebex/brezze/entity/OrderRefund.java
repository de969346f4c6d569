package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Refund of an order; the status says.
 */
public class OrderRefund extends BaseResponse {
}
