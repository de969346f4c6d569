/*
 * Callback for an upload that covers three outcomes. On completion it logs, stores a decoded key
 * and value in SecurePreferences, and sends a status string built from the engine's DeviceInfo2.
 * On cancel it logs and sends the engine's AppInfo as a callback result. On error it logs and
 * sends a threat report built from the appId, sessionId, error code and the two lists kept since
 * construction.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;

import java.util.List;

public final class ProfileUploader implements Callback2 {
    // string equivalent constants
    public static final byte[] encodedStrings = {};
    public static int stringKeySeed = 139;

    // region Default constructor
    public VGuardImpl engine;
    public String appId;
    public String sessionId;
    /**
     * The keys and values are read only in onError, where they are passed on to sendThreatReport.
     */
    public List keys;
    public List values;

    public ProfileUploader(VGuardImpl engine, String appId, String sessionId, List keys, List values) {
        this.engine = engine;
        this.appId = appId;
        this.sessionId = sessionId;
        this.keys = keys;
        this.values = values;
    }
    // endregion

    // string decoder
    public static String decodeString(int valueOffset, int lengthOffset, int positionOffset) {
        byte[] data = encodedStrings;
        int value = 115 - valueOffset * 2;
        int position = positionOffset * 5 + 4;
        int length = 66 - lengthOffset;
        byte[] s = new byte[length];
        int i = 0;
        while (true) {
            int next = i + 1;
            s[i] = (byte) value;
            if (next == length) {
                return new String(s, 0).intern();
            }
            byte delta = data[position];
            position++;
            value = value + delta + 1;
            i = next;
        }
    }

    // region Callback2 implementation
    @Override
    public final void onComplete() {
        byte key = encodedStrings[27];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key, key | 0xa), true);

        SecurePreferences securePreferences = SecurePreferences.getInstance(AppContext.getContext());
        // stringKeySeed & 0x3e keeps bits 1 to 5; with 139 (binary 10001011) that gives 10.
        securePreferences.put(decodeString(encodedStrings[23], -encodedStrings[19], encodedStrings[27]), decodeString(-encodedStrings[88], encodedStrings[72], stringKeySeed & 0x3e));

        DeviceInfo2 deviceInfo = VGuardImpl.getDeviceInfo(engine);
        String message = VGuardImpl.toLogString(engine, deviceInfo);
        // formatLog takes the output of toLogString and the same DeviceInfo2, so these two calls
        // must stay in this order.
        message = VGuardImpl.formatLog(engine, message, deviceInfo);
        VGuardImpl.sendStatusString(engine, true, message);
    }

    @Override
    public final void onCancel() {
        AppInfo appInfo = VGuardImpl.getAppInfo(engine);
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(encodedStrings[27], encodedStrings[67], encodedStrings[89]), true);
        VGuardImpl.sendCallbackResult(engine, true, appInfo);
    }

    @Override
    public final void onError(int errorCode) {
        byte key = encodedStrings[27];
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(key, key, key | 0x17), true);
        VGuardImpl.sendThreatReport(engine, appId, sessionId, errorCode, keys, values);
    }
    // endregion
}
