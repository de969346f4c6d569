/*
 * Posts a non-empty payload to AppContext.reportUrl and passes the result to an UpdateListener. A
 * 200 response body goes to onReportResponse. Other codes or a VGException go to onRequestFailed
 * with a decoded prefix. Each response is logged with the path decoded in the constructor. A null
 * response logs a decoded note. A null or empty payload does nothing.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

public final class ReportSendTask implements Runnable {
    /**
     * These are delta entries for decode. Indexes 4, 15, 30, 31, 33, 39, 40, 58, 61, 64 and 92 are
     * also read as decode arguments.
     */
    public static final byte[] DATA = {104, -72, 81, 37, -84, 12, -10, 13, 4, -3, 12, -10, 13, 4, -19, 71, -60, -5, -6,
            15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3, 55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1,
            58, -82, 13, -14, 3, 1, 1, -5, 14, 34, -44, 11, -1, 43, 26, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9,
            4, 1, -82, 13, -14, 3, 1, 1, -5, 14, 69, -73, -10, 83, -78, -7, 9, 0, 2, -30, 17, -2, -8, 20, -14, 3, 15,
            -18, -13, -4, 13, 6, -2, 12, -10, 13, 4, -19, 71, -60, -5, -6, 15, -7, 61, -53, -11, -8, 9, 2, -3, 14, -3,
            55, -56, -19, 21, -2, -11, -4, 11, -6, 1, 65, -63, 3, -10, -1};
    public VTrackWebService webService;
    public String payload;
    public Context context;
    public UpdateListener listener;
    public String path;

    public ReportSendTask(VTrackWebService service, String payload, Context context, UpdateListener listener) {
        this.webService = service;
        this.payload = payload;
        this.context = context;
        this.listener = listener;
        // DATA[39] is 1 and DATA[4] is -84, so this is decode(1, 102, 84): 36 bytes, with deltas
        // read from index 106.
        this.path = decode(DATA[39], 102, -DATA[4]);
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int length, int offset, int base) {
        // The output has 37 - length bytes. The first byte is base + 32, and each next byte
        // subtracts data[index]. Reading starts at offset + 4, because the index is advanced after
        // the read rather than before. A length of 37 or more fails on allocation or on the first
        // write.
        byte[] data = DATA;
        int value = base + 32;
        int index = offset + 4;
        int size = 37 - length;
        byte[] bytes = new byte[size];
        int pos = -1;
        int last = size - 1;
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            byte delta = data[index];
            index++;
            value -= delta;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte tag = DATA[33];
        // DATA[33] is 21, so the offset argument is 21 | 0x42 = 87.
        decode(tag, tag | 0x42, DATA[30] - 1);
        int length = -DATA[92];
        byte base = DATA[61];
        decode(length, base, base);
        try {
            if (!TextUtils.isEmpty(this.payload)) {
                // The third argument's offset is -DATA[31], that is 56.
                Response response = SecureHttpUrlConnection.post_urlconnection(AppContext.reportUrl, path,
                        decode(DATA[33], -DATA[31], DATA[40]), this.payload, context, null);
                if (response != null) {
                    int responseCode = response.responseCode;
                    byte responseTag = DATA[33];
                    decode(responseTag, responseTag | 0x42, DATA[30] - 1);
                    decode(DATA[33] + 1, DATA[58] - 1, DATA[61]);
                    AppContext.databaseHandler.log(AppContext.logTag,
                            path + decode(DATA[33] + 1, DATA[58] - 1, DATA[61]) + responseCode, true);
                    // Only 200 leads to onReportResponse; every other code stops here after
                    // logging.
                    if (responseCode != 200) {
                        this.listener.onRequestFailed(decode(DATA[61], DATA[64], -DATA[4]) + String.valueOf(responseCode));
                        return;
                    }
                    // The response bytes become a String in the platform default charset.
                    this.listener.onReportResponse(new String(response.response));
                } else {
                    byte missingTag = DATA[33];
                    decode(missingTag, missingTag | 0x42, DATA[30] - 1);
                    decode(DATA[96], DATA[15], DATA[61]);
                    AppContext.databaseHandler.log(AppContext.logTag, path + decode(DATA[96], DATA[15], DATA[61]), true);
                }
            }
        } catch (VGException e) {
            // The listener is notified before the log entry is written, so an exception from the
            // listener skips the log.
            this.listener.onRequestFailed(decode(DATA[61], DATA[64], -DATA[4]) + e.getMessage());
            byte errorTag = DATA[33];
            decode(errorTag, errorTag | 0x42, DATA[30] - 1);
            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
        }
    }
}
