package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Whether a card has expired; the status says.
 */
public class BankExpiredRes extends BaseResponse {
}
