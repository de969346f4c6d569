package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Money records; the status says.
 */
public class RecordMoneyInfo extends BaseResponse {
}
