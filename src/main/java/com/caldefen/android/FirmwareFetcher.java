/*
 * Fetches firmware text over HTTP and reports the outcome to a VTrackResponseHandler. run builds a
 * request path from strings made by decodeText, appending URL-encoded form pairs when params is
 * non-null, and sends it to AppContext.serverUrl through SecureHttpUrlConnection. It keeps the
 * body only when the status code starts with a decoded prefix, then passes the body or null to
 * onFirmwareResponse depending on VTrackWebService.checkResponse. A VGException skips the handler
 * and shows its message through DialogQueue instead.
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
 * Runnable that fetches firmware data from AppContext.serverUrl and always hands the handler either
 * the text or null, unless a VGException occurs.
 */
public final class FirmwareFetcher implements Runnable {

    /**
     * Each entry is a signed step that decodeText adds to a running character code; run also reads
     * single entries as call arguments, so changing any value changes every string built from that
     * region.
     */
    public static final byte[] encodedTable = {75, -101, 41, -109, -5, -9, 13, -20, -6, -4, -1, -13, -77, 65, -8, 9, -52, 29, 3,
            -11, 4, -28, 11, -19, -75, 78, -18, 4, -19, -10, -3, -3, 3, -11, 4, -28, 11, -19, -60, 55, -17, 13, -21, 8,
            -5, -7, -20, -63, 5, -8, 24, -23, -4, 2, -26, 8, -9, -21, 12, 7, -2, -19, -12, -4, -3, 3, -11, 4, -28, 11,
            -19, -60, 55, -17, 13, -21, 8, -5, -59, -8, 9, -52, 29, 3, -11, 4, -28, 11, -19};

    public VTrackWebService webService;
    public VTrackResponseHandler responseHandler;
    public Context context;
    public List params;

    public FirmwareFetcher(VTrackWebService webService, List urlEncodedFormEntityList, Context context, VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.params = urlEncodedFormEntityList;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int startKey, final int offset, final int lengthKey) {
        // The result has 28 - lengthKey bytes and starts at code 117 - startKey; each later code
        // is the previous one plus table[offset + 5 + i] + 6. lengthKey 27 gives one byte and
        // reads no entry; 28 or more throws, because out[0] has no room or the array size is
        // negative.
        int current = 117 - startKey;
        byte[] table = encodedTable;
        int length = 28 - lengthKey;
        int index = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) current;
            int next = pos + 1;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte to one char in 0..255, so a
                // negative byte becomes 128..255; intern returns the shared instance.
                return new String(out, 0).intern();
            }
            // The sum stays an int and is only narrowed when stored, so a code above 127 wraps at
            // the byte cast.
            current = current + table[index] + 6;
            pos = next;
        }
    }

    @Override
    public final void run() {
        try {
            byte[] table = encodedTable;
            String responseText = null;
            Response response;
            decodeText(31, 44, table[58]);
            int startKey = -table[40];
            byte offset = table[10];
            decodeText(startKey, offset, offset + 1);
            if (params != null) {
                int charsetKey = table[10] + 1;
                String entityContent = URLEncodedUtils.format(params, decodeText(charsetKey, charsetKey | 0x28, -table[51]));
                response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeText(15, -table[78], table[58]) + entityContent, context, null);
                // The prefix has length 28 - 27 = 1, so every status code with the same first
                // digit passes; otherwise responseText stays null and the body is never decoded.
                if (("" + response.responseCode).startsWith(decodeText(67, table[2] - 1, 27))) {
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                }
                if (VTrackWebService.checkResponse(responseText)) {
                    responseHandler.onFirmwareResponse(responseText);
                } else {
                    responseHandler.onFirmwareResponse(null);
                }
            } else {
                response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeText(15, -table[54], table[6]), context, null);
                if (("" + response.responseCode).startsWith(decodeText(67, table[2] - 1, 27))) {
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                }
                if (VTrackWebService.checkResponse(responseText)) {
                    responseHandler.onFirmwareResponse(responseText);
                } else {
                    responseHandler.onFirmwareResponse(null);
                }
            }
        } catch (VGException e) {
            // The handler is not called on this path; the status update goes through DialogQueue
            // using the application context rather than the stored one.
            byte[] table = encodedTable;
            decodeText(31, 44, table[58]);
            decodeText(table[6] + 1, table[0] - 1, -table[40]);

            String errorMessage = e.getMessage();
            DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
        }
    }
}
