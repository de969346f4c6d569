package com.welbebex.brezze.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** Helpers of the screens: request forms, app info, clipboard, browser and time texts. */
public class ToolUtils {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    /**
     * The form (or query) map of a request: each declared field of the class by its name, with its
     * value as text. Fields that are null are left out.
     */
    public static Map<String, String> parseData(Object request, Class<?> clazz) {
        return toMap(request, clazz, false);
    }

    /** As parseData, but numbers that are zero are left out too. */
    public static Map<String, String> parseDataNoZero(Object request, Class<?> clazz) {
        return toMap(request, clazz, true);
    }

    private static Map<String, String> toMap(Object request, Class<?> clazz, boolean skipZero) {
        Map<String, String> map = new LinkedHashMap<>();
        if (request == null) {
            return map;
        }
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(request);
                if (value == null) {
                    continue;
                }
                if (skipZero && value instanceof Number && ((Number) value).doubleValue() == 0) {
                    continue;
                }
                map.put(field.getName(), String.valueOf(value));
            } catch (IllegalAccessException e) {
                // a field that cannot be read is not sent
            }
        }
        return map;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Compares versions part by part as numbers ("1.10" is after "1.9"); a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(i < x.length ? versionPart(x[i]) : 0, i < y.length ? versionPart(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** An id of this device: a UUID built from the brand and model with a random part. */
    public static String getCSInstanceId(String brand, String model) {
        return brand + "_" + model + "_" + UUID.randomUUID();
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True for a mainland China mobile number (11 digits starting with 1). */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static void startBrowserNow(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Puts the text on the clipboard; false when there is no clipboard. */
    public static boolean copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    /** Underlines the text of the view. */
    public static void addLine(TextView textView) {
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /** Hides the middle of a phone number: "6591234567" becomes "659****567". */
    public static String encryptionPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        int start = 3;
        int end = phone.length() - 3;
        StringBuilder sb = new StringBuilder(phone.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(end)).toString();
    }

    /** A random name for a file. */
    public static String getRandomString() {
        return StrUtil.getRandomString(16);
    }

    /** Seconds as "hh:mm:ss". */
    public static String formatTime(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Free minutes as RecordInfoActivity words them: up to 60 in minutes, more in hours (90 gives "1.5"). */
    public static String formatTimeHour(int minutes) {
        if (minutes <= 60) {
            return String.valueOf(minutes);
        }
        if (minutes % 60 == 0) {
            return String.valueOf(minutes / 60);
        }
        return MathUtil.roundStr(String.valueOf(minutes / 60.0), 1);
    }

    /** Used seconds as "h:mm:ss". */
    public static String formatUsedIntegerTime(int seconds) {
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(ms));
    }

    /** e.g. "12 Dec 2026 16:44". */
    public static String getTimeOfEnglish(long ms) {
        return format("dd MMM yyyy HH:mm", ms);
    }

    /** e.g. "12 Dec 2026, 16:44:05". */
    public static String getTimeOfEnglishTwo(long ms) {
        return format("dd MMM yyyy, HH:mm:ss", ms);
    }

    /** e.g. "12 Dec 2026". */
    public static String getTimeOfEnglishWhthoutHour(long ms) {
        return format("dd MMM yyyy", ms);
    }

    public static String getTimeDay(long ms) {
        return format("dd", ms);
    }

    public static String getTimeMonth(long ms) {
        return format("MMM", ms);
    }

    public static int getTimeDayNew(long ms) {
        return field(ms, Calendar.DAY_OF_MONTH);
    }

    /** The month, 1 to 12. */
    public static int getTimeMonthNew(long ms) {
        return field(ms, Calendar.MONTH) + 1;
    }

    public static int getTimeYearsNew(long ms) {
        return field(ms, Calendar.YEAR);
    }

    private static int field(long ms, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar.get(field);
    }

    /** The short English name of a month 1 to 12. */
    public static String NumberToMonth(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    public static String getHour(long ms) {
        return format("HH:mm", ms);
    }

    /** The time a promotion was used, e.g. "Used on 12 Dec 2026". */
    public static String getPromotionTime(long ms) {
        return "Used on " + getTimeOfEnglishWhthoutHour(ms);
    }

    /** e.g. "2026-12-12 16:44". */
    public static String getTimeInPoint(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }
}
