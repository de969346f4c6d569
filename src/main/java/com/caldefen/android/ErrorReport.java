/*
 * Builds a JSON error report from a Throwable. It walks to the root cause and gathers the OS
 * release, a fingerprint from Utility, the current time in milliseconds and the stack trace cut to
 * 1000 characters. It then nests that object under one key of an outer object. Every key comes
 * from decode(), so the keys depend on DATA and on the argument arithmetic at each call.
 */
package com.caldefen.android;

import android.os.Build;
import android.text.format.Time;

import com.caldefen.android.internal.vguard.util.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReport extends JSONObject {

    // Rebuilds a string from the encoded table
    public static String decode(int valueKey, int lengthKey, int indexKey) {
        // The first byte is 83 + valueKey; each later byte adds 2 minus the table entry at the
        // next index, starting at 46 - indexKey. The result has lengthKey + 2 bytes, so lengthKey
        // 0 gives 2 bytes and reads one entry; the zero high byte in new String(bytes, 0) maps
        // each byte to one char.
        byte[] array = DATA;
        int value = 83 + valueKey;
        int n2 = 46 - indexKey;
        int n = 2 + lengthKey;
        final byte[] array2 = new byte[n];
        int n3 = 0;
        while (true) {
            array2[n3] = (byte) value;
            if (++n3 == n) {
                return new String(array2, 0).intern();
            }
            int step = -array[n2];
            ++n2;
            value = value + step + 2;
        }
    }

    // Encoded string table and seed used by decode()
    public static final byte[] DATA = {};
    public static int seed = 246;

    public static Throwable getRootCause(final Throwable throwable) {
        Throwable cause = throwable;
        while (true) {
            // The walk stops when a Throwable has no cause or returns itself as its cause, so a
            // self-referencing link does not loop.
            final Throwable cause2 = cause.getCause();
            if (cause2 == null) {
                break;
            }
            if (cause == cause2) {
                break;
            }
            cause = cause2;
        }
        return cause;
    }

    public static JSONObject buildErrorReport(final Throwable t) {
        try {
            final JSONObject jsonObject = new JSONObject();
            final Throwable rootCause = getRootCause(t);
            final String fingerprint = Utility.getFingerprint();
            final Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();
            // Passing false means toMillis uses the Time's own daylight-saving setting instead of
            // ignoring it.
            final long millis = time.toMillis(false);
            jsonObject.put(decode(-DATA[31], DATA[6], -DATA[25]), Integer.toString(2));
            jsonObject.put(decode(-DATA[31], DATA[9] - 1, DATA[30] - 1), Build.VERSION.RELEASE);
            jsonObject.put(decode(17, DATA[54] - 1, DATA[54]), fingerprint);
            jsonObject.put(decode(17, DATA[43], DATA[6]), millis);
            final StringWriter out = new StringWriter();
            rootCause.printStackTrace(new PrintWriter(out));
            final String str = out.toString();
            // Example: a 2500-character trace keeps only its first 1000 characters.
            final String stackTrace = (str.length() > 1000) ? str.substring(0, 1000) : str;
            jsonObject.put(decode(-DATA[42], DATA[39], seed & 0x1d), stackTrace);
            final JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(decode(-DATA[42], DATA[39], 33), jsonObject);
            return jsonObject2;
        } catch (final JSONException ex) {
            // On a JSONException the decoded strings are thrown away and null is returned, so
            // callers must handle a missing report.
            decode(DATA[6], DATA[39], DATA[39] | 0x22);
            decode(DATA[6], DATA[39], DATA[39] | 0x22);
            return null;
        }
    }
}
