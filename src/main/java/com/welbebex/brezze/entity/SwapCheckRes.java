package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * State of a swap: ejected and returned.
 */
public class SwapCheckRes extends BaseResponse {
    /**
     * Null if the answer has no data; then neither step can be taken as done.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The two flags are separate and both start false, so a missing field reads as "not yet".
     */
    public static class DataBean implements Serializable {
        /** The new power bank came out. */
        private boolean popUpFlag;
        /** The old one was returned. */
        private boolean returnFlag;

        public boolean isPopUpFlag() {
            return popUpFlag;
        }

        public void setPopUpFlag(boolean popUpFlag) {
            this.popUpFlag = popUpFlag;
        }

        public boolean isReturnFlag() {
            return returnFlag;
        }

        public void setReturnFlag(boolean returnFlag) {
            this.returnFlag = returnFlag;
        }
    }
}
