package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The digits still to be placed on a randomised number keypad.
 */
public final class DigitPool {
    /**
     * Starts empty in every new pool.
     */
    public List<Integer> digits = new ArrayList<>();
}
