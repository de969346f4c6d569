/*
 * Sends a GET request for the stored URL, but only when Utility reports that the network is
 * available; otherwise the request object is built and never sent. The request runs through a
 * SecureHttpClient cast to DefaultHttpClient, with a BasicResponseHandler. Protocol and I/O
 * failures are caught in separate blocks with the same handling, so no checked exception leaves
 * run. The response body is not kept.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.secure.net.SecureHttpClient;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpFetchTask implements Runnable {
    // string equivalent constants
    public static final byte[] encodedStrings = {};

    // region Default constructor
    public VGuardImpl engine;
    public String url;

    public HttpFetchTask(VGuardImpl engine, String url) {
        this.engine = engine;
        this.url = url;
    }
    // endregion

    // string decoder
    public static String decodeString(int valueOffset, int lengthOffset, int positionOffset) {
        int length = lengthOffset + 7;
        int value = 99 - valueOffset * 13;
        int position = 22 - positionOffset;
        byte[] data = encodedStrings;
        byte[] s = new byte[length];
        int i = 0;
        while (true) {
            int next = i + 1;
            s[i] = (byte) value;
            if (next == length) {
                // A hibyte of 0 gives each char the byte's unsigned value.
                return new String(s, 0);
            }
            position++;
            value = value - data[position] + 2;
            i = next;
        }
    }

    @Override
    public final void run() {
        HttpGet httpGet = new HttpGet(url);
        if (Utility.isNetworkAvailable(VGuardImpl.getContext())) {
            // BasicResponseHandler returns the body as a String and throws HttpResponseException,
            // a ClientProtocolException, for status codes of 300 and above.
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            try {
                byte[] data = encodedStrings;
                int key = data[5] + 1;
                decodeString(key, key, key | 0x13).intern();
                decodeString(data[5] + 1, data[21], data[16]).intern();
                ((DefaultHttpClient) new SecureHttpClient()).execute(httpGet, responseHandler);
            } catch (ClientProtocolException e) {
                // ClientProtocolException extends IOException, so this catch must come before the
                // IOException one for the code to compile; it also takes the error-status
                // responses.
                byte[] data = encodedStrings;
                int key = data[5] + 1;
                decodeString(key, key, key | 0x13).intern();
                byte base = data[5];
                int negated = -base;
                decodeString(negated, negated + 5, base + 1).intern();
            } catch (IOException e) {
                // Connection and read failures end up here.
                byte[] data = encodedStrings;
                int key = data[5] + 1;
                decodeString(key, key, key | 0x13).intern();
                byte base = data[5];
                int negated = -base;
                decodeString(negated, negated + 5, base + 1).intern();
            }
        }
    }
}
