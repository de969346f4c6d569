/*
 * Sends the stored payload as an HTTP POST to the server address held in AppContext and hands the
 * response body, as UTF-8 text, to the response handler when the status code begins with the
 * expected prefix. The constructor only stores its four arguments, and run does the network call
 * on whatever thread executes it. If the request raises a VGException, the handler receives a
 * fixed decoded string instead and the exception message is written to the database log as an
 * error. A status code that fails the prefix test leads to no handler call at all.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;

/**
 * Posts the payload to the server and passes the response to the handler.
 */
public final class ApplicationFetcher implements Runnable {

    public VTrackWebService webService;

    public String payload;

    public Context context;

    public VTrackResponseHandler handler;

    public static final byte[] encodedStrings = {};

    public static int seed = 0x00000055;


    public ApplicationFetcher(VTrackWebService webService, String payload, Context context, VTrackResponseHandler handler) {
        this.webService = webService;
        this.payload = payload;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            decodeString(36, 26, encodedStrings[66]
            );

            decodeString(encodedStrings[38], encodedStrings[83], encodedStrings[38]
            );

            Response response = SecureHttpUrlConnection.post_urlconnection(AppContext.serverUrl,
                    decodeString(seed >>> 2, encodedStrings[116], encodedStrings[97]
                    ),
                    decodeString(encodedStrings[1], encodedStrings[116], encodedStrings[66]
                    ),

                    payload.toString(), context, null);

            String responseCodeValue = String.valueOf(response.responseCode);
            // The status code is compared as text with startsWith, so a one-digit prefix matches
            // every three-digit code in that hundred.
            if (responseCodeValue.startsWith(decodeString(36, -encodedStrings[22], (-encodedStrings[22] >>> 1)))) {
                // The bytes are decoded as UTF-8 explicitly, so the text does not depend on the
                // platform default charset.
                handler.onApplicationResponse(new String(response.response, StandardCharsets.UTF_8));
            }
        } catch (VGException e) {
            decodeString(36, 26, encodedStrings[66]
            );

            decodeString(1 + seed, encodedStrings[38], encodedStrings[93]
            );

            // On this path the handler receives a fixed string, whereas a status code that fails
            // the prefix test never reaches the handler.
            handler.onApplicationResponse(decodeString(72, 32, encodedStrings[97]
            ));

            AppContext.databaseHandler.log(AppContext.logTag, e.getMessage(), true);
        }
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeString(int offset, int base, int sizeKey) {
        // Builds the string one byte at a time. The first byte is 112 - base, and each later byte
        // is the previous one minus the next table entry plus 3, with entries read from 90 -
        // offset upward. Only the low 8 bits of each value are kept, and each byte maps to a char
        // from 0 to 255. The output has 32 - sizeKey bytes, so sizeKey 26 gives 6 bytes. A length
        // of zero or less fails at the allocation or at the first write.
        int value = 112 - base;
        int length = 32 - sizeKey;
        byte[] data = encodedStrings;
        int index = 89 - offset;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            index++;
            value = value - data[index] + 3;
            pos = next;
        }
    }

}
