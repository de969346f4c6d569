/*
 * Sends a payload as a POST on a worker thread and reports the result to an UpdateListener. A 200
 * response gives its body to onPayloadResponse. Other codes or a VGException go to onRequestFailed
 * with a decoded prefix. The constructor decodes the request path, and the response and
 * null-response branches also use it as the prefix of their log lines in the shared database
 * handler. The VGException branch logs only the exception message. A null or empty payload sends
 * nothing.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class PayloadPostTask implements Runnable {
    /**
     * These are delta entries for decode. Indexes 4, 6, 14, 23, 30, 31, 46, 74, 85, 96 and 105
     * also supply decode arguments directly.
     */
    public static final byte[] DATA = {39, 22, -13, 68, 84, -12, 10, -13, -4, 3, -12, 10, -13, -4, 19, -71, 60, 5, 6,
            -15, 7, -61, 53, 11, 8, -9, -2, 3, -14, 3, -55, 54, 3, 13, -57, 82, -13, 14, -3, -1, -1, 5, -14, -34, 44,
            -11, 1, -43, -26, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 53, 11, 8, -9, -2, 3, -14, 3, -55, 54,
            3, 13, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 59, 9, -4, -1, 82, -13, 14, -3, -1, -1, 5, -14, -69, 73,
            10, -83, 78, 7, -9, 0, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2};
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public UpdateListener listener;
    public String path;

    public PayloadPostTask(VTrackWebService service, String payload, Context context, UpdateListener listener) {
        this.webService = service;
        this.payload = payload;
        this.context = context;
        this.listener = listener;
        // This is decode(84, 55, 1), since DATA[4] is 84, DATA[30] is -55 and DATA[46] is 1. It
        // gives 26 - 1 = 25 bytes, with deltas read from index 49 onward.
        this.path = decode(DATA[4], -DATA[30], DATA[46]);
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int base, int offset, int length) {
        // The output has 26 - length bytes. The first byte is base + 32, and each next byte adds
        // data[index], starting at 104 - offset. The parameter order differs from the other tasks'
        // decoders (base comes first), so calls cannot be copied between classes.
        int size = 26 - length;
        int value = base + 32;
        int index = 103 - offset;
        byte[] data = DATA;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos = 0;
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            byte delta = data[index];
            pos++;
            value += delta;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        decode(DATA[31], DATA[74], DATA[6]);
        byte tag = DATA[74];
        decode(tag, tag | 0x64, DATA[14]);
        try {
            if (!TextUtils.isEmpty(this.payload)) {
                // The third argument is decoded on each run; DATA[105] + 1 sets the offset that
                // selects its deltas.
                Response response = SecureHttpUrlConnection.post_urlconnection(AppContext.reportUrl, this.path,
                        decode(65, DATA[105] + 1, DATA[6]), this.payload, context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    decode(DATA[31], DATA[74], DATA[6]);
                    decode(DATA[74], -DATA[96], DATA[23]);
                    AppContext.databaseHandler.log(AppContext.logTag,
                            this.path + decode(DATA[74], -DATA[96], DATA[23]) + responseCode, true);
                    // Any code other than exactly 200 is reported as a failure after the code has
                    // been logged.
                    if (responseCode != 200) {
                        byte base = DATA[4];
                        // OR-ing base with 0xa only changes the offset, to 84 | 10 = 94, so the
                        // table index starts at 10.
                        this.listener.onRequestFailed(decode(base, base | 0xa, DATA[74]) + String.valueOf(responseCode));
                        return;
                    }
                    // The body is decoded with the platform default charset.
                    this.listener.onPayloadResponse(new String(response.response));
                } else {
                    decode(DATA[31], DATA[74], DATA[6]);
                    byte base = DATA[74];
                    decode(base, base | 0x10, DATA[85]);
                    AppContext.databaseHandler.log(AppContext.logTag, this.path + decode(base, base | 0x10, DATA[85]), true);
                }
            }
        } catch (VGException e) {
            decode(DATA[31], DATA[74], DATA[6]);
            byte base = DATA[4];
            this.listener.onRequestFailed(decode(base, base | 0xa, DATA[74]) + e.getMessage());
            // Unlike the other branches, this log line has no path prefix, only the exception
            // message, which may be null.
            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
        }
    }
}
