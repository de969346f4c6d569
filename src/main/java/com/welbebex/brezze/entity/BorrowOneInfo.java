package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Answer of a rent; the status says.
 */
public class BorrowOneInfo extends BaseResponse {
}
