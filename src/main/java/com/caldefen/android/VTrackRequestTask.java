/*
 * Sends a GET request for one OTAUpdateCheck kind and delivers the outcome to a
 * VTrackResponseHandler through VTrackWebService.deliverOtaResponse. The check's ordinal chooses a
 * decoded endpoint, and the optional parameter list becomes a prefixed query string. The request
 * is then retried until a response with the accepted code prefix arrives, the retry limit runs
 * out, or a VGException with a specific message stops it. Each failed attempt is logged to the
 * shared database handler. If run throws, the catch delivers null.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.OTAUpdateCheck;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.apache.http.client.utils.URLEncodedUtils;

public final class VTrackRequestTask implements Runnable {
    /**
     * These are delta entries for decode. Many indexes, such as 7, 19, 45, 54, 58, 61, 63, 122,
     * 131 and 142, are also read directly as arguments.
     */
    public static final byte[] DATA = {111, 111, 117, 29, -84, 12, -10, 13, 4, -3, 13, -15, 11, -9, 13, 1, 68, 26, -2, 3,
            9, -3, -3, 7, -73, -10, 37, -23, -15, -3, 8, -3, 7, 42, -53, 21, -8, -3, 11, -1, -10, 7, 69, -3, -9, 5, -10,
            22, -17, 13, 54, -61, 11, -19, 15, -14, -1, 1, 14, 57, -11, 2, -15, 84, 10, 2, -7, 13, -19, -1, 3, 13, 54,
            -61, 11, -19, 15, -14, -1, -68, -11, -8, 9, 2, -3, 14, -3, -1, 1, 68, -67, -12, 1, -6, 15, -9, -6, 84, -73,
            -10, 83, -78, -1, -5, 84, -66, 1, -18, 14, 47, 2, 20, -70, -9, -3, 5, 12, -19, -1, 3, -19, 14, 0, -2, -5, 7,
            71, 2, -15, 2, -30, 17, -2, -8, 20, -14, 3, 15, -18, -13, -4, 13, 6, -2, -33, 79, -78, 9, -15, -3, 8, -3, 7,
            75, -65, -21, 21, -8, -3, 11, -1, -10, 7, 68, -11, 79, -82, 13, -15, 2, 9, 4, 1, 68};
    /**
     * Derived values used below: seed >>> 1 = 124, seed & 0x177 = 113 and seed & 0x3e = 56.
     */
    public static int seed = 249;
    public VTrackWebService webService;
    public OTAUpdateCheck updateCheck;
    public List params;
    public Context context;
    public VTrackResponseHandler responseHandler;

    public VTrackRequestTask(VTrackWebService service, OTAUpdateCheck check, List list, Context context,
            VTrackResponseHandler handler) {
        this.webService = service;
        this.updateCheck = check;
        this.params = list;
        this.context = context;
        this.responseHandler = handler;
    }

    // Decodes an obfuscated string from DATA.
    public static String decode(int offset, int length, int base) {
        // The result has length + 1 bytes. The first byte is 117 - base, and each next byte
        // subtracts data[index], read from offset + 5 onward. Example: length 0 returns the single
        // byte 117 - base without reading the table.
        int index = offset + 4;
        byte[] data = DATA;
        int size = length + 1;
        int value = 117 - base;
        byte[] bytes = new byte[size];
        int pos = -1;
        int last = size - 1;
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            if (pos == last) {
                return new String(bytes, 0).intern();
            }
            index++;
            value -= data[index];
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String query = "";
            String endpoint;
            // The OtaUpdateCheckSwitchMap2 array maps the enum ordinal to cases 1–3. A kind not in
            // the map falls to default, and its request then goes to the base URL plus any query.
            // A null updateCheck throws here, which leads to the outer catch.
            switch (OtaUpdateCheckSwitchMap2.$SwitchMap$com$vkey$android$vguard$OTAUpdateCheck[updateCheck.ordinal()]) {
                case 1:
                    endpoint = decode(DATA[26] + 1, DATA[58], DATA[54]);
                    break;
                case 2:
                    endpoint = decode(59, DATA[54], DATA[61]);
                    break;
                case 3:
                    endpoint = decode(DATA[7], DATA[142], DATA[45]);
                    break;
                default:
                    endpoint = "";
                    break;
            }
            byte tagByte = DATA[54];
            decode(seed >>> 1, tagByte, tagByte | 0x10);
            decode(seed & 0x177, DATA[20], DATA[131]);
            Objects.toString(updateCheck);
            decode(DATA[39], DATA[142], DATA[63] + 1);
            List list = this.params;
            if (list != null) {
                // URLEncodedUtils.format joins the name-value pairs with '&', encoding them with
                // the decoded charset name.
                query = URLEncodedUtils.format(list, decode(52, DATA[8], DATA[122]));
                if (!TextUtils.isEmpty(query)) {
                    // The decoded separator is added only when the formatted query is non-empty,
                    // so a null or empty list leaves query as "".
                    query = decode(59, DATA[122], DATA[50]) + query;
                }
            }
            String result = null;
            boolean retry = true;
            boolean received = false;
            // Retries until a response is received, the retry limit is reached or a specific error stops it.
            for (int attempt = 0; attempt <= VTrackWebService.maxRetriesTime && !received && retry; attempt++) {
                byte loopTag = DATA[54];
                decode(seed >>> 1, loopTag, loopTag | 0x10);
                decode(159, DATA[64], DATA[131]);
                try {
                    Response response = SecureHttpUrlConnection.get_urlconnection(AppContext.vtrackUrl, endpoint + query,
                            context, null);
                    // The code is compared as decimal text by prefix, so a whole family of codes
                    // sharing that prefix counts as received.
                    received = ("" + response.responseCode).startsWith(decode(52, DATA[122], -DATA[90]));
                    if (received) {
                        result = new String(response.response, StandardCharsets.UTF_8);
                    }
                    // This check also runs when nothing was received, with result still null. Once
                    // received is true the loop ends even if validation then clears result, so
                    // null is delivered without another attempt.
                    if (!VTrackWebService.isResponseValid(result)) {
                        AppContext.databaseHandler.log(AppContext.logTag,
                                updateCheck + decode(DATA[153] - 1, 39, DATA[63] + 1), true);
                        result = null;
                    }
                } catch (VGException e) {
                    // A VGException whose message is null throws NullPointerException here, which
                    // the outer catch turns into a null delivery.
                    if (e.getMessage().equals(decode(139, DATA[111], 39))) {
                        // This ends the loop after the current attempt has been logged.
                        retry = false;
                    }
                    byte errorTag = DATA[54];
                    decode(seed >>> 1, errorTag, errorTag | 0x10);
                    decode(122, DATA[61], DATA[58]);
                    Objects.toString(updateCheck);
                    DatabaseHandler database = AppContext.databaseHandler;
                    String logTag = AppContext.logTag;
                    String prefix = decode(seed & 0x3e, DATA[19], DATA[58]);
                    String checkName = String.valueOf(updateCheck);
                    byte start = DATA[5];
                    byte length = DATA[15];
                    database.log(logTag, prefix + checkName + decode(start, length, length | 0x3a) + e.getMessage(),
                            true);
                }
            }
            // Delivery happens once after the loop, with either the accepted body or null.
            VTrackWebService.deliverOtaResponse(this.webService, updateCheck, this.responseHandler, result);
            byte endTag = DATA[54];
            decode(seed >>> 1, endTag, endTag | 0x10);
            decode(DATA[45], DATA[23], DATA[19]);
            int offset = -DATA[53];
            decode(offset, offset, DATA[63] + 1);
        } catch (Exception e) {
            byte errorTag = DATA[54];
            decode(seed >>> 1, errorTag, errorTag | 0x10);
            decode(122, DATA[61], DATA[58]);
            Objects.toString(updateCheck);
            DatabaseHandler database = AppContext.databaseHandler;
            String logTag = AppContext.logTag;
            String prefix = decode(122, DATA[61], DATA[58]);
            String checkName = String.valueOf(updateCheck);
            byte start = DATA[5];
            byte length = DATA[15];
            // The log prefix here is decoded with arguments (122, DATA[61], DATA[58]), while the
            // loop's catch decodes its prefix with seed & 0x3e and DATA[19].
            database.log(logTag, prefix + checkName + decode(start, length, length | 0x3a) + e.getMessage(), true);
            VTrackWebService.deliverOtaResponse(this.webService, updateCheck, this.responseHandler, null);
        }
    }
}
