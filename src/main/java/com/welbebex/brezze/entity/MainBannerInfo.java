package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/** Banners of the main screen; the status says. */
public class MainBannerInfo extends BaseResponse {
}
