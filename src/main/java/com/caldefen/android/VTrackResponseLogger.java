/*
 * Handles replies from VTrack by writing one database log entry per response type. Each entry
 * carries a message from decodeString, keyed on table byte 6, with a different constant or-ed in
 * for each callback and a different length byte. Only the threat report callback appends the
 * server's response text; the other five callbacks ignore responseMessage.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.vguard.VGException;

public final class VTrackResponseLogger implements VTrackResponseHandler {
    // string equivalent constants
    public static final byte[] encodedStrings = {};

    // region Default constructor
    public VGuardImpl engine;

    public VTrackResponseLogger(VGuardImpl engine) {
        this.engine = engine;
    }
    // endregion

    // string decoder
    public static String decodeString(int valueOffset, int positionOffset, int lengthOffset) {
        byte[] data = encodedStrings;
        int position = 274 - positionOffset;
        int value = 80 - valueOffset * 3;
        int length = 58 - lengthOffset;
        byte[] s = new byte[length];
        int i = -1;
        int last = length - 1;
        while (true) {
            i++;
            s[i] = (byte) value;
            if (i == last) {
                return new String(s, 0).intern();
            }
            int next = value + data[position];
            position++;
            value = next + 1;
        }
    }

    // region VTrackResponseHandler implementation
    @Override
    public final void onProfileResponse(String responseMessage) {
        byte key = encodedStrings[6];
        // Or-ing 0xa3 into the key sets bits 0, 1, 5 and 7, which moves the start position to a
        // different part of the table than the other callbacks use.
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key | 0xa3, encodedStrings[23]), true);
    }

    @Override
    public final void onStacktraceResponse(String responseMessage) {
        byte key = encodedStrings[6];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key | 0x6f, encodedStrings[20]), true);
    }

    @Override
    public final void onFirmwareResponse(String responseMessage) {
        byte key = encodedStrings[6];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key | 0x10e, encodedStrings[54]), true);
    }

    @Override
    public final void onSignatureResponse(String responseMessage) throws VGException {
        byte key = encodedStrings[6];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key | 0xd9, encodedStrings[5]), true);
    }

    @Override
    public final void onThreatReportResponse(String responseMessage) {
        // Append the response message of VTrack
        byte key = encodedStrings[6];
        // All three arguments come from one byte, so the start, length and first value of this
        // prefix share a key; the server text follows the prefix.
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key, key) + responseMessage, true);
    }

    @Override
    public final void onApplicationResponse(String responseMessage) {
        byte key = encodedStrings[6];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key | 0x38, encodedStrings[202]), true);
    }
    // endregion
}
