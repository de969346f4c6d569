package com.welbebex.brezze.entity;

/** What the web checkout page reports back: status 1 = paid, and a message. */
public class PayWebResult {
    /**
     * Any value but 1 is not a payment; a missing status reads as 0.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
