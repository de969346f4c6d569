/*
 * Wraps one list response, either charge options or products, with a row type code, so
 * WalletProductAdapter can treat both as sections of a single list.
 */
package com.welbebex.brezze.ui.home.adapter;

import com.welbebex.brezze.entity.ChargeInfo;
import com.welbebex.brezze.entity.ProductInfo;
import com.welbebex.brezze.http.response.BaseResponse;

public class AdapterItem {

    /**
     * Row type codes that WalletProductAdapter returns as view types.
     */
    public final static int TYPE_CHARGE = 10;
    public final static int TYPE_PRODUCT = 11;

    private BaseResponse response;
    private int type;

    public AdapterItem(int type, BaseResponse response) {
        this.type = type;
        this.response = response;
    }

    public BaseResponse getResponse() {
        return response;
    }

    /**
     * Counts rows by the response's runtime class, not by type; any other response, including
     * null, counts as zero.
     */
    public int getCount() {
        if(response instanceof ChargeInfo) {
            return ((ChargeInfo)response).getData().size();
        }

        if(response instanceof ProductInfo) {
            return ((ProductInfo)response).getData().size();
        }
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
