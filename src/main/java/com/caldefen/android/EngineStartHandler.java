/*
 * Listens for a load result. On error it returns early. Otherwise it reads the file name from the
 * first file entry and starts the handler from VGuardImpl.getVosHandler with the stored token and
 * engine. Then it marks the engine ready and broadcasts an intent through the engine. A failure to
 * start is logged with the exception message appended. The broadcast comes after the try block, so
 * it is sent whether or not the start succeeded.
 */
package com.caldefen.android;

import android.content.Intent;

public final class EngineStartHandler implements ResultListener {
    // string equivalent constants
    public static final byte[] encodedStrings = {};
    public static int stringKeySeed = 79;

    // region Default constructor
    public VGuardImpl engine;
    public String token;

    public EngineStartHandler(VGuardImpl engine, String token) {
        this.engine = engine;
        this.token = token;
    }

    // string decoder
    public static String decodeString(int lengthOffset, int valueOffset, int positionOffset) {
        int length = lengthOffset + 7;
        byte[] data = encodedStrings;
        int position = 131 - positionOffset;
        int value = 118 - valueOffset;
        byte[] s = new byte[length];
        int last = length - 1;
        int i = 0;
        while (true) {
            s[i] = (byte) value;
            if (i == last) {
                // Interning makes equal decoded strings share one instance.
                return new String(s, 0).intern();
            }
            i++;
            value += data[position];
            position++;
        }
    }

    @Override
    public final void onResult(LoadResult result) {
        if (result.error != null) {
            byte[] data = encodedStrings;
            decodeString(data[59], 32, stringKeySeed + 2);
            decodeString(data[59], 32, stringKeySeed + 2);
            return;
        }
        byte[] data = encodedStrings;
        decodeString(data[59], 32, stringKeySeed + 2);
        // A successful result must hold at least one file entry; an empty list throws here, before
        // anything is started.
        String fileName = ((FileEntry) result.files.get(0)).fileName;
        int key = data[9] - 1;
        decodeString(key, key | 0x56, data[59]);
        decodeString(data[59], 32, stringKeySeed + 2);
        decodeString(40, 35, 127);

        try {
            VGuardImpl.getVosHandler(engine).start(token, engine);
            // This is reached only if start returned without throwing.
            VGuardImpl.markReady(engine, true);
        } catch (Exception e) {
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), decodeString(29, encodedStrings[81] - 1, encodedStrings[9] - 1) + e.getMessage(), true);
        }

        Intent intent = new Intent(decodeString(data[4], data[9] - 1, -data[12]));
        int extraKey = data[9] - 1;
        // The intent carries one string extra; both its name and its value come from decodeString.
        intent.putExtra(decodeString(29, extraKey, extraKey | 0x29), decodeString(40, 35, 127));
        VGuardImpl.broadcastIntent(engine, intent);
    }
    // endregion
}
