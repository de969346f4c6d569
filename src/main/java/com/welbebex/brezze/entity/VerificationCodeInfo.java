package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Answer of sending an OTP; the status says.
 */
public class VerificationCodeInfo extends BaseResponse {
}
