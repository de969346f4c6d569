package com.welbebex.brezze.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Money arithmetic: cents to dollars and two-decimal texts. */
public class MathUtil {

    /** value / divisor, rounded to two decimals. */
    public static float div(int value, float divisor) {
        return new BigDecimal(value).divide(new BigDecimal(Float.toString(divisor)), 2, RoundingMode.HALF_UP).floatValue();
    }

    /** An amount in cents as dollars (divisor 100), to two decimals. */
    public static double divPaymentAmount(double amount, int divisor) {
        return BigDecimal.valueOf(amount).divide(new BigDecimal(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String roundStr(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String roundStr(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String roundStr(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static long sub(Long a, long b) {
        return a - b;
    }
}
