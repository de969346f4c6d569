package com.welbebex.brezze.http.response;

import java.io.Serializable;

/** Answer of the feedback on a bought power bank: the id of the refund, if one was made. */
public class FeedRefundResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * A null data or a null id both mean no refund id came back.
     */
    public static class DataBean implements Serializable {
        private String refundTransactionId;

        public String getRefundTransactionId() {
            return refundTransactionId;
        }
    }
}
