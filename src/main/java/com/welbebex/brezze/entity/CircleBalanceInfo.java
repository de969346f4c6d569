package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Family circle balance; the status says.
 */
public class CircleBalanceInfo extends BaseResponse {
}
