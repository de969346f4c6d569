package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Whether a card may be removed or a refund asked; the status says.
 */
public class IsCardsInfo extends BaseResponse {
}
