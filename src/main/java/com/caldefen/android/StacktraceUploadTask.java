/*
 * Posts a stored stack-trace string to AppContext.vtrackUrl at a decoded path and reports back
 * through a VTrackResponseHandler. Success means the response code, written as decimal text,
 * starts with a decoded prefix; the body is then decoded as UTF-8 and given to
 * onStacktraceResponse. A VGException instead sends a decoded message to onApplicationResponse and
 * logs the exception message. Other codes end the task without any callback.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;

public final class StacktraceUploadTask implements Runnable {
    /**
     * These are delta entries for decode; indexes 7, 12, 31, 35 and 89 are also used directly as
     * arguments.
     */
    public static final byte[] DATA = {108, 59, 105, -43, -9, 6, 10, 9, 12, 8, -13, 17, 0, 7, 69, -53, -3, 10, 7, 5, 25,
            4, -2, -3, 8, 23, 4, 4, 5, 9, -13, 20, 6, 4, 1, 13, 77, -74, 7, 2, 5, 39, -27, 25, 4, -2, -3, 8, 23, 4, 4,
            75, -78, 18, -4, 19, 10, 3, 7, 2, 5, 39, -27, 25, 4, -2, -3, 8, 23, 4, 4, 8, -24, 23, 4, -2, 26, -8, 9, 21,
            -12, -7, 2, 19, 12, 4, 7, 2, 5, 58, -77, 5, 25, 4, -2, -3, 8, 23, 4, 4, 75, -63, -7, 6, 9, 3};
    /**
     * Masks of this value give decode arguments: 242 & 0x3f = 50, and 242 & 0x15f = 82.
     */
    public static int seed = 242;
    public VTrackWebService webService;
    public String stacktrace;
    public Context context;
    public VTrackResponseHandler responseHandler;

    public StacktraceUploadTask(VTrackWebService service, String stacktrace, Context context,
            VTrackResponseHandler handler) {
        this.webService = service;
        this.stacktrace = stacktrace;
        this.context = context;
        this.responseHandler = handler;
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int base, int offset, int length) {
        byte[] data = DATA;
        int index = 86 - offset;
        int size = length + 1;
        // The result has length + 1 bytes. The first byte is base + 50, and each next byte is the
        // previous value minus data[index] plus 6, read from 86 - offset upward. Example: offset
        // 82 starts at index 4.
        int value = base + 50;
        byte[] bytes = new byte[size];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            bytes[pos] = (byte) value;
            if (next == size) {
                return new String(bytes, 0).intern();
            }
            int delta = -data[index];
            index++;
            value = value + delta + 6;
            pos = next;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            decode(36, 15, 15);
            decode(seed & 0x3f, DATA[89], 30);
            Response response = SecureHttpUrlConnection.post_urlconnection(AppContext.vtrackUrl, decode(65, 67, DATA[7]),
                    decode(47, seed & 0x15f, 15), stacktrace.toString(), this.context, null);
            String code = "" + response.responseCode;
            byte prefix = DATA[12];
            // DATA[12] is 0, so this is decode(0, 67, 0), a one-byte prefix. The test is a prefix
            // match, so every code whose text begins with it counts as success.
            if (code.startsWith(decode(prefix, prefix | 0x43, prefix))) {
                responseHandler.onStacktraceResponse(new String(response.response, StandardCharsets.UTF_8));
            }
        } catch (VGException e) {
            decode(36, 15, 15);
            decode(62, 28, DATA[35]);
            // The failure message goes to onApplicationResponse, not onStacktraceResponse, so
            // handlers must treat the two paths separately.
            responseHandler.onApplicationResponse(decode(30, DATA[12], DATA[31]));
            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
        }
    }
}
