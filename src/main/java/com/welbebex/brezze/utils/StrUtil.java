package com.welbebex.brezze.utils;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.regex.Pattern;

/** String checks and random strings. */
public class StrUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static final SecureRandom RANDOM = new SecureRandom();

    /** True for null and blank text. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True when the text is a well-formed e-mail address. */
    public static boolean emailFormat(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** True when the text is a well-formed e-mail address (the same check as emailFormat). */
    public static boolean isEmailTwo(String email) {
        return emailFormat(email);
    }

    /** Splits the cached "code_phone" text into its parts; empty text gives no parts. */
    public static String[] getCacheSplit(String text) {
        if (isEmpty(text)) {
            return new String[0];
        }
        return text.split("_");
    }

    /** A random identifier (32 hex digits). */
    public static String getRandomStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random string of letters and digits of the given length. */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
