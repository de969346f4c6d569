package com.welbebex.brezze.entity;

/** A notification's kind, e.g. "exit". */
public class NotifyInfo {
    /**
     * Null when the message had no type; compare with the constant first, as in
     * "exit".equals(type).
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
