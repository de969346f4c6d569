/*
 * Carries the wallet balance in one DataBean under data.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * The wallet balance.
 */
public class WalletInfo extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /** Balance in cents. */
        private int money;

        /**
         * Returns cents, so 1250 means 12.50; an unset balance reads 0.
         */
        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
