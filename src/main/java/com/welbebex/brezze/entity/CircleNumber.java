package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Family circle members; the status says.
 */
public class CircleNumber extends BaseResponse {
}
