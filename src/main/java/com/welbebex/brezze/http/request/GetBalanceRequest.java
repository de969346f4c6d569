package com.welbebex.brezze.http.request;

/** Query of a family circle member's balance. */
public class GetBalanceRequest {
}
