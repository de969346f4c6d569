/*
 * Card states whose toString and getCardState both return the public cardState field, which starts
 * equal to each constant's name.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * This enum class has constants for card states.
 */
public enum CardState {
    suspended("suspended"), active("active"), deleted("deleted");

    public String cardState;

    CardState(String state) {
        this.cardState = state;
    }

    private void setCardState(String state) {
        this.cardState = state;
    }

    public String getCardState() {
        return cardState;
    }

    public String toString() {
        return cardState;
    }
}
