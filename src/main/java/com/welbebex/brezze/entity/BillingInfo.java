package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Bill of an order; the status says.
 */
public class BillingInfo extends BaseResponse {
}
