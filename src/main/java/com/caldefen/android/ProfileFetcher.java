/*
 * Fetches profile text from AppContext.serverUrl and reports it to a VTrackResponseHandler. It
 * uses the same request, status-prefix and checkResponse steps as the firmware fetch, but with its
 * own table and decoder. When checkResponse rejects the text, a decoded error message goes to
 * DialogQueue before onProfileResponse receives null. A VGException skips the handler and shows
 * the exception message instead.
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
 * Runnable that fetches a profile from AppContext.serverUrl and passes the text, or null on a bad
 * response, to the handler.
 */
public final class ProfileFetcher implements Runnable {

    /**
     * Step table for decodeText; single entries such as table[0], table[25] and table[89] also
     * serve as call arguments.
     */
    public static final byte[] encodedTable = {0, -69, 94, -24, 2, -3, -9, 3, 3, -7, -2, 15, -36, 34, -3, -9, 3, 3, -7, 1, -3, 19,
            -14, 0, 2, 5, -7, -71, 71, -2, 15, -36, 34, -3, -9, 3, 3, -7, -69, 84, -12, 10, -13, -4, 3, -1, -14, -57,
            11, -2, 30, -17, 2, 8, -20, 14, -3, -15, 18, 13, 4, -13, -6, 2, 2, -3, -9, 3, 3, -7, -38, 2, -3, -9, 3, 3,
            -7, -69, 68, 11, 8, -9, -2, 3, -14, 3, 1, -1, -68, 67, 12, -1, 6, -15, 9, 6, -84, 73, 10, -83, 78, 1, 5,
            -84, 66, -1, 18, -14, -47, -2, -20, 70, 9, 3, -5, -12, 19};

    /**
     * Mutable key added to small constants for decodeText arguments: key + 2 = 39, key + 3 = 40
     * and 40 | 6 = 46, so the status prefix has length 47 - 46 = 1.
     */
    public static int key = 37;

    public VTrackWebService webService;
    public VTrackResponseHandler responseHandler;
    public Context context;
    public List params;

    public ProfileFetcher(VTrackWebService webService, List urlEncodedFormEntityList, Context context, VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.params = urlEncodedFormEntityList;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int startKey, final int offset, final int lengthKey) {
        // The result has 47 - lengthKey bytes and starts at code 117 - startKey; each later code
        // adds table[offset + 5 + i] with no extra constant. lengthKey 46 gives one byte without a
        // table read, and 47 or more throws.
        int current = 117 - startKey;
        byte[] table = encodedTable;
        int length = 47 - lengthKey;
        int index = offset + 4;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) current;
            index++;
            if (next == length) {
                // The hibyte constructor maps each byte to a char in 0..255, and intern returns
                // the shared instance.
                return new String(out, 0).intern();
            }
            current += table[index];
            pos = next;
        }
    }

    @Override
    public final void run() {
        try {
            byte[] table = encodedTable;
            byte firstKey = table[50];
            decodeText(firstKey + 1, 44, firstKey + 1);
            decodeText(-table[51], table[55], -table[54]);
            String responseText = null;

            Response response;
            if (params != null) {
                byte charsetKey = table[0];
                int charsetOffset = charsetKey | 0x28;
                // table[0] is 0, so the charset name uses offset 0 | 0x28 = 40. The encoded pairs
                // are joined with & and appended directly to the decoded prefix, with no separator
                // added here.
                String entityContent = URLEncodedUtils.format(params, decodeText(charsetKey, charsetOffset, charsetOffset + 2));
                response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeText(table[25], 59, key + 2) + entityContent, context, null);
                String responseCode = "" + response.responseCode;
                byte statusKey = table[89];
                int statusOffset = key + 3;
                // With a one-character prefix, any status code sharing that first digit passes;
                // otherwise responseText stays null.
                if (responseCode.startsWith(decodeText(statusKey, statusOffset, statusOffset | 6))) {
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                }

                if (VTrackWebService.checkResponse(responseText)) {
                    responseHandler.onProfileResponse(responseText);
                } else {
                    // The dialog update runs before the handler gets null, so the error text is
                    // already posted when onProfileResponse runs.
                    String errorMessage = decodeText(table[25], table[104], table[0]);
                    DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
                    responseHandler.onProfileResponse(null);
                }
            } else {
                byte pathKey = table[25];
                byte pathOffset = table[45];
                // table[45] is -1, so the third argument is -1 & 0x28 = 40; a negative offset
                // still works because reading starts at offset + 5 = 4.
                response = SecureHttpUrlConnection.get_urlconnection(AppContext.serverUrl, decodeText(pathKey, pathOffset, pathOffset & 0x28), context, null);
                String responseCode = "" + response.responseCode;
                byte statusKey = table[89];
                int statusOffset = key + 3;
                if (responseCode.startsWith(decodeText(statusKey, statusOffset, statusOffset | 6))) {
                    responseText = new String(response.response, StandardCharsets.UTF_8);
                }

                if (VTrackWebService.checkResponse(responseText)) {
                    responseHandler.onProfileResponse(responseText);
                } else {
                    String errorMessage = decodeText(table[25], table[104], table[0]);
                    DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
                    responseHandler.onProfileResponse(null);
                }
            }
        } catch (VGException e) {
            // The handler is not called on this path; only the exception message reaches
            // DialogQueue.
            byte[] table = encodedTable;
            byte firstKey = table[50];
            decodeText(firstKey + 1, 44, firstKey + 1);
            decodeText(table[55], table[25], key);
            String errorMessage = e.getMessage();
            DialogQueue.getInstance().updateStatus(AppContext.getContext(), errorMessage, true);
        }
    }
}
