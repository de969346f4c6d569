/*
 * Pairs an activity label with a dollars value, both kept as strings.
 */
package com.welbebex.brezze.entity;

public class EZSystem {
    private String activity;
    private String dollars;

    /**
     * This is the only constructor, so every instance must be created with both values supplied.
     */
    public EZSystem(String activity, String dollars) {
        this.activity = activity;
        this.dollars = dollars;
    }

    public String getActivity() {
        return activity;
    }

    public String getDollars() {
        return dollars;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setDollars(String dollars) {
        this.dollars = dollars;
    }
}
