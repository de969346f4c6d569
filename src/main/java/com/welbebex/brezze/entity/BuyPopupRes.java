package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * Answer of ejecting a bought or swapped power bank.
 */
public class BuyPopupRes extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /** The power bank came out. */
        private boolean popUpFlag;

        /**
         * False when the answer omits the flag.
         */
        public boolean isPopUpFlag() {
            return popUpFlag;
        }

        public void setPopUpFlag(boolean popUpFlag) {
            this.popUpFlag = popUpFlag;
        }
    }
}
