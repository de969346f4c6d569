package com.welbebex.brezze.entity;

/** Event to the main screen: a code saying what to do, and its payload. */
public class BusMain {
    /**
     * The code is fixed at creation; only msg can change later.
     */
    private final int code;
    private Object msg;

    public BusMain(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Object getMsg() {
        return msg;
    }

    /**
     * Takes only a String, so msg holds a String or null.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
