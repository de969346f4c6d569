package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * Whether the user has bought a power bank (needed to swap).
 */
public class SwapBuyRes extends BaseResponse {
    /**
     * Null if the answer has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /** 1 = has bought. */
        private int status;

        /**
         * Any value but 1 counts as not bought, including 0 from a missing field.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
