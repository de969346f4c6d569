/*
 * Requests the library signature with a GET to the server address in AppContext, adding
 * URL-encoded parameters to the request path when a parameter list is given. A status code that
 * starts with the expected prefix yields the body as UTF-8 text. Any other code, a body that
 * VTrackWebService.checkResponse rejects, or a VGException raised by the request leaves the result
 * null. The finally block passes the result, null or not, to onSignatureResponse. A VGException
 * thrown by the handler is caught and logged with a decoded prefix.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Fetches the library signature from the server, optionally using signature
 * parameters, and passes the result to the response handler.
 */
public final class SignatureFetcher implements Runnable {

    public VTrackWebService webService;
    public List params;
    public Context context;
    public VTrackResponseHandler handler;

    public static final byte[] encodedStrings = {};

    /**
     * This value is ORed into several decodeString arguments, so it sets their low bit; for
     * example, 0x1e | 1 is 31.
     */
    public static int seed = 1;

    public SignatureFetcher(VTrackWebService webService, List params, Context context, VTrackResponseHandler handler) {
        this.webService = webService;
        this.params = params;
        this.context = context;
        this.handler = handler;

    }

    @Override
    public final void run() {

        // It starts as null, so the finally block still has a value to pass when the request
        // throws.
        String responseText = null;
        try {
            decodeString(encodedStrings[66] - 1, 0x1e | seed, encodedStrings[17]);

            decodeString(0x26 | seed, encodedStrings[96], -encodedStrings[51]);

            // Without parameters, a fixed path is requested instead, and both branches apply the
            // same status-code test.
            if (params != null) {

                // encode signature parameters to a url string
                String urlParameters = URLEncodedUtils.format(params,
                        decodeString(encodedStrings[1], encodedStrings[6], encodedStrings[6] | 0x20
                        ));

                // get the library signature from the url
                Response response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeString(0x60 | seed, encodedStrings[38], -encodedStrings[25]
                ) + urlParameters, context, null);

                // The code is tested as text with startsWith, so the decoded prefix matches every
                // code that begins with it.
                String responseCodeValue = String.valueOf(response.responseCode);
                if (responseCodeValue.startsWith(decodeString(encodedStrings[1], 0x42 | seed, encodedStrings[1] + 1))) {
                    // set response to String format
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                } else {
                    responseText = null;
                }
            } else {
                // get the library signature from the url
                Response response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeString(0x42 | seed, encodedStrings[38], encodedStrings[17]
                ), context, null);
                String responseCodeValue = String.valueOf(response.responseCode);
                if (responseCodeValue.startsWith(decodeString(encodedStrings[1], 0x42 | seed, encodedStrings[1] + 1))) {
                    // set response to String format
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                } else {
                    responseText = null;
                }
            }

            // a response that fails the check is passed on as null
            if (!VTrackWebService.checkResponse(responseText)) {
                responseText = null;
            }

        } catch (VGException e) {
            decodeString(encodedStrings[66] - 1, 0x1e | seed, encodedStrings[17]);

            decodeString(0x70 | seed, encodedStrings[55], 0x18 | seed);

            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
        } finally {
            // The inner try is needed because the handler can throw VGException, and without it a
            // handler failure would escape run.
            try {
                handler.onSignatureResponse(responseText);
            } catch (VGException e) {
                decodeString(encodedStrings[66] - 1, 0x1e | seed, encodedStrings[17]);

                decodeString(0x70 | seed, encodedStrings[55], 0x18 | seed);

                AppContext.databaseHandler.log(AppContext.logTag, decodeString(encodedStrings[36], encodedStrings[36] & 0x25, encodedStrings[6]
                ) + e.getMessage(), true);
            }
        }
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeString(int offset, int base, int sizeKey) {
        // The first byte is 117 - base, and each later byte is the previous one plus the table
        // entry read from offset + 5 upward, plus 1. The length is 37 - sizeKey, so sizeKey 6
        // gives 31 bytes, and any sizeKey of 37 or more fails at the allocation or at the first
        // write.
        byte[] data = encodedStrings;
        int length = 37 - sizeKey;
        int index = offset + 4;
        int value = 117 - base;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            index++;
            value = value + data[index] + 1;
            pos = next;
        }
    }

}
