package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Whether a station can lend; the status says.
 */
public class BorrowCheck extends BaseResponse {
}
