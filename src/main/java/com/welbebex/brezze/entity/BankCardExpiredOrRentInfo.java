package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Whether the user may rent (card valid, no open order); the status says.
 */
public class BankCardExpiredOrRentInfo extends BaseResponse {
}
