package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Whether a station sells power banks; the status says.
 */
public class BuyEnableRes extends BaseResponse {
}
