/*
 * Server answer to binding a card, carrying the bound card as a CardEntity in data.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

/**
 * Answer of binding a card.
 */
public class BankBindResp extends BaseResponse {
    private CardEntity data;

    public CardEntity getData() {
        return data;
    }

    public void setData(CardEntity data) {
        this.data = data;
    }
}
