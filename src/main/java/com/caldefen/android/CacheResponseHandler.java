/*
 * Handles the six response callbacks for one stored HTTP request passed in at construction. Each
 * callback builds two strings through decodeString and keeps neither of them. Only
 * onApplicationResponse deletes the request from the database, through the handler the constructor
 * received. decodeString turns three integers into a string by walking encodedData, so every
 * caller depends on the contents and order of that table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class CacheResponseHandler implements VTrackResponseHandler {

    public ProcessHttpRequestIntentService service;
    public HttpRequest httpRequest;
    public DatabaseHandler dbHandler;

    public CacheResponseHandler(ProcessHttpRequestIntentService service, DatabaseHandler dbHandler, HttpRequest httpRequest) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.httpRequest = httpRequest;
    }

    @Override
    public void onSignatureResponse(String response) {
        // This first call has the same arguments in all six callbacks. Its result is only built
        // and interned, never stored.
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(encodedData[31], encodedData[11], encodedData[25]);
    }

    @Override
    public void onFirmwareResponse(String response) {
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(encodedData[44], 84, encodedData[25]);
    }

    @Override
    public void onProfileResponse(String response) {
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(encodedData[9], key & 468, encodedData[25]);
    }

    @Override
    public void onStacktraceResponse(String response) {
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(-encodedData[54], key & 501, encodedData[25]);
    }

    @Override
    public void onApplicationResponse(String response) {
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(encodedData[76], encodedData[113], encodedData[25]);
        // Only this callback deletes the request, so after an application response the request is
        // gone from the database. The other five callbacks leave it stored.
        dbHandler.deleteRequest(httpRequest);
    }

    @Override
    public void onThreatReportResponse(String response) {
        decodeString(encodedData[11], encodedData[11] | 38, encodedData[11]);
        decodeString(-encodedData[93], 120, encodedData[25]);
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int lengthKey, int offset, int seed) {
        // The walk through the table starts four entries past offset. The string's length is 31
        // minus lengthKey, so lengthKey 31 makes an empty array and the first store throws, and
        // anything above 31 throws NegativeArraySizeException.
        int index = offset + 4;
        int length = 31 - lengthKey;
        byte[] data = encodedData;
        // Only the low eight bits of the starting value survive the cast. For example, seed 0
        // starts at 80 and seed 1 starts at 111.
        int value = seed * 31 + 80;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int pos = 0;
        do {
            bytes[pos] = (byte) value;
            if (pos == last) {
                // The two-argument String constructor uses the second argument as the high byte of
                // every char, so each char is the byte read as unsigned and no charset is
                // involved. intern returns the shared instance of the string.
                return new String(bytes, 0).intern();
            }
            pos++;
            // Each next byte is the previous value minus the table entry plus one. For example,
            // 100 followed by entry 4 gives 97. The int keeps adding up across steps, and only the
            // cast trims it.
            value = value - data[index] + 1;
            index++;
        } while (true);
    }

    /**
     * Table read by decodeString. Changing any entry, or the position of any entry, changes every
     * string built from it.
     */
    public static final byte[] encodedData = {65, 50, -30, -50, 2, 28, -21, 3, -6, 14, -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4, 15, 2, 46, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 29, -18, -13, 4, 2, 2, -4, 15, -33, 4, 13, -1, -13, 1, 44, -43, 1, 5, 31, -18, -11, -3, 17, -13, 0, 44, -36, -5, 16, -8, -5, 34, -17, -12, -3, 14, 7, -1, 2, 31, -33, 4, 10, -2, -2, 8, 20, -18, -13, 4, 2, 2, -4, 15, 2, 41, -34, -8, 6, -9, 23, -16, 14, 20, -18, -13, 4, 2, 2, -4, 15, 2, 28, -32, 20, -1, -7, -8, 3, 18, -1, -1, 20, -18, -13, 4, 2, 2, -4, 15, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2, -2, -1, 35, -18, -13, 4, 2, 2, -4, 15};
    /**
     * Masked with constants to give arguments in two of the callbacks, so changing it changes the
     * strings those calls build.
     */
    public static int key = 111;

}
