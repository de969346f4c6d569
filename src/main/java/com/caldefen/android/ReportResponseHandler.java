/*
 * Handles the six response callbacks for one stored HTTP request passed in at construction. Each
 * callback builds two strings from encodedData and keeps neither of them. Only
 * onStacktraceResponse deletes the request, through the database handler. decodeString walks
 * encodedData from a start index given by its first argument, so every call depends on the
 * contents and order of that table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;

public final class ReportResponseHandler implements VTrackResponseHandler {

    public ProcessHttpRequestIntentService service;
    public HttpRequest httpRequest;
    public DatabaseHandler dbHandler;

    public ReportResponseHandler(ProcessHttpRequestIntentService service, DatabaseHandler dbHandler, HttpRequest httpRequest) {
        this.service = service;
        this.dbHandler = dbHandler;
        this.httpRequest = httpRequest;
    }

    @Override
    public void onSignatureResponse(String response) {
        // This first call has the same arguments in all six callbacks.
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(encodedData[11], encodedData[11], encodedData[67]);
    }

    @Override
    public void onFirmwareResponse(String response) {
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(84, encodedData[11], encodedData[16]);
    }

    @Override
    public void onProfileResponse(String response) {
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(68, encodedData[11], -encodedData[9]);
    }

    @Override
    public void onStacktraceResponse(String response) {
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(key >>> 1, encodedData[11], encodedData[54]);
        // The request is deleted only after a stack-trace response. The other callbacks leave it
        // in the database.
        dbHandler.deleteRequest(httpRequest);
    }

    @Override
    public void onApplicationResponse(String response) {
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(encodedData[10], encodedData[11], encodedData[133]);
    }

    @Override
    public void onThreatReportResponse(String response) {
        decodeString(38, encodedData[45], encodedData[11]);
        decodeString(120, encodedData[11], encodedData[93]);
    }

    // Builds the string byte by byte, each step adjusted by the next table entry.
    public static String decodeString(int offset, int seedKey, int lengthKey) {
        // The length is 31 minus lengthKey, and the first byte is 111 minus 31 times seedKey. For
        // example, seedKey 0 gives 111 and seedKey 1 gives 80. Each step then adds the next entry
        // plus one, starting four entries past offset.
        int length = 31 - lengthKey;
        int value = 111 - seedKey * 31;
        byte[] data = encodedData;
        int index = offset + 4;
        byte[] bytes = new byte[length];
        int pos = 0;
        do {
            bytes[pos] = (byte) value;
            pos++;
            // The check runs right after each write, so a one-byte string reads no entry. A length
            // of zero or below throws.
            if (pos == length) {
                return new String(bytes, 0).intern();
            }
            value += data[index] + 1;
            index++;
        } while (true);
    }

    public static final byte[] encodedData = {124, 115, -53, -128, -2, -28, 21, -3, 6, -14, 18, 0, -4, -14, -20, 18, 13, -4, -2, -2, 4, -15, -2, -46, 46, -1, -5, -4, -7, -3, 18, -12, 5, -2, -29, 18, 13, -4, -2, -2, 4, -15, 33, -4, -13, 1, 13, -1, -44, 43, -1, -5, -31, 18, 11, 3, -17, 13, 0, -44, 36, 5, -16, 8, 5, -34, 17, 12, 3, -14, -7, 1, -2, -31, 33, -4, -10, 2, 2, -8, -20, 18, 13, -4, -2, -2, 4, -15, -2, -41, 34, 8, -6, 9, -23, 16, -14, -20, 18, 13, -4, -2, -2, 4, -15, -2, -28, 32, -20, 1, 7, 8, -3, -18, 1, 1, -20, 18, 13, -4, -2, -2, 4, -15, -2, -27, 19, 9, -14, -5, 18, -35, 18, 10, -2, 2, 1, -35, 18, 13, -4, -2, -2, 4, -15};
    /**
     * Shifted right by one to give the offset used in onStacktraceResponse.
     */
    public static int key = 202;

}
