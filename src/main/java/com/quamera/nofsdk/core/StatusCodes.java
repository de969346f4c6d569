/*
 * Shared code strings and numeric limits kept as mutable public static fields. code150 and
 * code150Secondary hold the same value, as do the three six-valued limits and the two
 * twelve-valued ones.
 */
package com.quamera.nofsdk.core;

public class StatusCodes {

    public static String code01 = "01";
    public static String code02 = "02";
    public static String code03 = "03";
    public static String code04 = "04";
    public static String code05 = "05";

    public static String code090 = "090";

    public static String code150 = "150";

    public static String code480 = "480";

    public static String code150Secondary = "150";

    public static String code100 = "100";

    public static int limit06 = 6;
    public static int limit16 = 16;
    public static int limit12 = 12;
    public static int limit04 = 4;
    public static int limit06Secondary = 6;
    public static int limit12Secondary = 12;
    public static int limit06Tertiary = 6;
    public static int limit28 = 28;
}
