/*
 * Holds twelve string fields shared by gateway messages, each a public field marked @Expose and
 * mirrored by a getter and setter that pass the value straight through.
 * ApiGatewayPINBlockSubmissionRequest, ApiGatewayPINBlockSubmissionResponse and
 * ApiGatewayPublicKeyRequest extend it, and their toString methods build on the one here. Every
 * field starts null, and nothing checks, trims or converts a value, so what a caller sets is
 * exactly what gets serialized.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ApiGatewayMessageBase {
    @Expose
    public String message_type;

    @Expose
    public String condition_code;

    @Expose
    public String transaction_time;

    @Expose
    public String transaction_date;

    @Expose
    public String retrieval_ref;

    @Expose
    public String posting_date;

    @SerializedName("SDK_counter")
    @Expose
    public String SDK_counter;

    @Expose
    public String stan;

    @Expose
    public String host_tid;

    @Expose
    public String host_mid;

    @Expose
    public String uuid;

    @Expose
    public String table_data;

    /**
     * Getters and setters match the fields one for one, so writing a public field directly has the
     * same effect as calling its setter.
     */
    public String getCondition_code() {
        return condition_code;
    }

    public String getHost_mid() {
        return host_mid;
    }

    public String getHost_tid() {
        return host_tid;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getPosting_date() {
        return posting_date;
    }

    public String getRetrieval_ref() {
        return retrieval_ref;
    }

    public String getSDK_counter() {
        return SDK_counter;
    }

    public String getStan() {
        return stan;
    }

    public String getTable_data() {
        return table_data;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getTransaction_time() {
        return transaction_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCondition_code(String condition_code) {
        this.condition_code = condition_code;
    }

    public void setHost_mid(String host_mid) {
        this.host_mid = host_mid;
    }

    public void setHost_tid(String host_tid) {
        this.host_tid = host_tid;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setPosting_date(String posting_date) {
        this.posting_date = posting_date;
    }

    public void setRetrieval_ref(String retrieval_ref) {
        this.retrieval_ref = retrieval_ref;
    }

    public void setSDK_counter(String SDK_counter) {
        this.SDK_counter = SDK_counter;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTable_data(String table_data) {
        this.table_data = table_data;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public void setTransaction_time(String transaction_time) {
        this.transaction_time = transaction_time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints every shared field, with SDK_counter placed after uuid rather than in declaration
        // order; an unset field shows as the text null inside quotes, for example stan='null'.
        return "ApiGatewayMessageBase{" +
                "message_type='" + message_type + '\'' +
                ", condition_code='" + condition_code + '\'' +
                ", transaction_time='" + transaction_time + '\'' +
                ", transaction_date='" + transaction_date + '\'' +
                ", retrieval_ref='" + retrieval_ref + '\'' +
                ", posting_date='" + posting_date + '\'' +
                ", host_tid='" + host_tid + '\'' +
                ", host_mid='" + host_mid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", SDK_counter='" + SDK_counter + '\'' +
                ", stan='" + stan + '\'' +
                ", table_data='" + table_data + '\'' +
                '}';
    }
}
