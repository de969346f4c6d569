/*
 * Posts a non-empty payload to AppContext.reportUrl when run on a worker thread, and reports the
 * outcome through an UpdateListener. A 200 response passes its body to onErrorReportResponse. Any
 * other code, or a VGException, goes to onRequestFailed with a decoded prefix. A null response is
 * only logged. The constructor decodes the request path once, and that path is used both for the
 * post and as the prefix of the log lines written to the shared database handler.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class ErrorReportTask implements Runnable {
    /**
     * These are delta entries for decode. Indexes 2, 4, 12, 14, 16, 24, 30, 32 and 139 also act
     * directly as decode arguments.
     */
    public static final byte[] DATA = {3, -120, 0, -53, 84, -12, 10, -13, -4, 3, 82, -13, 14, -3, -1, -1, 5, -14, -34,
            44, -11, 1, -43, -26, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -63, 59, 9, -4, -1, 82, -13, 14, -3, -1, -1, 5,
            -14, -69, 73, 10, -83, 78, 7, -9, 0, -12, 10, -13, -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19,
            -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19, -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -12, 10, -13,
            -4, 19, -71, 60, 5, 6, -15, 7, -61, 70, -5, -12, -3, 19, -15, -2, 5, -3, -2, 8, -62, 54, 3, 13, -70, 56, 19,
            -21, 2, 11, 4, -11, 6, -1, -2, -3, 10, 1, -58, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2};
    /**
     * OR-ing this value with 0x10 gives 34 | 16 = 50, the offset used for the path; run also uses
     * the raw value as an offset.
     */
    public static int seed = 34;
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public UpdateListener listener;
    public String path;

    public ErrorReportTask(VTrackWebService service, String payload, Context context, UpdateListener listener) {
        this.webService = service;
        this.payload = payload;
        this.context = context;
        this.listener = listener;
        int offset = seed | 0x10;
        byte base = DATA[2];
        // DATA[2] is 0, so this is decode(50, 0, 41), a 42-byte path whose deltas start at index
        // 55.
        this.path = decode(offset, base, base | 0x29);
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int offset, int base, int length) {
        // The first byte is 116 - base, and each next byte adds data[index] read from offset + 5
        // onward. The result has length + 1 bytes and is interned, so equal results share one
        // String instance. A length of -1 gives an empty array and fails on the first write.
        int value = 116 - base;
        byte[] data = DATA;
        int index = offset + 4;
        int size = length + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        int pos = 0;
        while (true) {
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            index++;
            value += data[index];
            pos = next;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        decode(133, DATA[139], DATA[24]);
        decode(DATA[14], DATA[4], DATA[32]);
        try {
            // isEmpty treats both null and "" as empty, so no request is sent for either.
            if (!TextUtils.isEmpty(this.payload)) {
                String url = AppContext.reportUrl;
                String path = this.path;
                byte contentOffset = DATA[30];
                Response response = SecureHttpUrlConnection.post_urlconnection(url, path,
                        decode(contentOffset, contentOffset, DATA[24]), this.payload, context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    decode(133, DATA[139], DATA[24]);
                    decode(DATA[16], DATA[4], DATA[12]);
                    AppContext.databaseHandler.log(AppContext.logTag,
                            this.path + decode(DATA[16], DATA[4], DATA[12]) + responseCode, true);
                    // Only an exact 200 counts as success; codes such as 201 or 204 take the
                    // failure path.
                    if (responseCode != 200) {
                        byte base = DATA[2];
                        // DATA[2] is 0, so the prefix length argument is 0 | 0x2a = 42, giving 43
                        // bytes.
                        this.listener.onRequestFailed(decode(91, base, base | 0x2a) + String.valueOf(responseCode));
                        return;
                    }
                    // The body bytes are read with the platform default charset.
                    this.listener.onErrorReportResponse(new String(response.response));
                } else {
                    decode(133, DATA[139], DATA[24]);
                    byte base = DATA[4];
                    decode(seed, base, base & 0x38);
                    DatabaseHandler database = AppContext.databaseHandler;
                    String logTag = AppContext.logTag;
                    String currentPath = this.path;
                    database.log(logTag, currentPath + decode(seed, base, base & 0x38), true);
                }
            }
        } catch (VGException e) {
            byte base = DATA[2];
            this.listener.onRequestFailed(decode(91, base, base | 0x2a) + e.getMessage());
            decode(133, DATA[139], DATA[24]);
            // This log line uses the path plus its own decoded separator, unlike the response-code
            // line.
            AppContext.databaseHandler.log(AppContext.logTag, this.path + decode(DATA[30], DATA[4], DATA[2]) + e.getMessage(),
                    true);
        }
    }
}
