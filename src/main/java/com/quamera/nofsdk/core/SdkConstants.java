/*
 * Holds two mutable public static string fields shared across the package.
 */
package com.quamera.nofsdk.core;

public final class SdkConstants {

    public static String valueOne = "";
    public static String valueTwo = "";
}
