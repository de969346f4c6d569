/*
 * Reacts to a LoadResult for the stored guard. On an error it builds an Intent whose action and
 * single string extra are decoded from the table, and broadcasts it through VGuardImpl. On success
 * it only reads the first file entry's name and decodes strings whose results are dropped.
 */
package com.caldefen.android;

import android.content.Intent;

public final class IntentResultHandler implements ResultListener {
    public VGuardImpl guard;

    public IntentResultHandler(VGuardImpl vGuardImpl) {
        this.guard = vGuardImpl;
    }

    @Override
    public final void onResult(LoadResult loadResult) {
        if (loadResult.error != null) {
            byte[] table = IntentResultHandler.decodeTable;
            IntentResultHandler.decodeString(37, table[42], seed & 0x54);
            IntentResultHandler.decodeString(37, table[42], seed & 0x54);
            Intent intent = new Intent(IntentResultHandler.decodeString(seed & 0x5d, table[3], table[40]));
            String key = IntentResultHandler.decodeString(table[37], table[20], table[40]);
            int indexBase = table[12] + 1;
            int lengthBase = -table[38];
            intent.putExtra(key, IntentResultHandler.decodeString(indexBase, lengthBase, lengthBase));
            VGuardImpl.broadcastIntent(this.guard, intent);
            // Returning here keeps the success steps, which index into files, from running for a
            // failed result.
            return;
        }

        byte[] table = IntentResultHandler.decodeTable;
        IntentResultHandler.decodeString(37, table[42], seed & 0x54);
        // Needs files to hold at least one entry.
        String fileName = ((FileEntry) loadResult.files.get(0)).fileName;
        byte entry = table[40];
        IntentResultHandler.decodeString(entry, entry, entry | 0x2b);
    }

    // Decodes a string from the table and interns it.
    public static String decodeString(int indexBase, int lengthBase, int valueBase) {
        byte[] table = IntentResultHandler.decodeTable;
        // The output has lengthBase + 7 bytes and starts at 118 - 2 * valueBase. Each later byte
        // adds table[index] unchanged, with index starting at 81 - indexBase. Interning returns
        // the canonical String instance.
        int length = lengthBase + 7;
        int index = 81 - indexBase;
        int value = 118 - valueBase * 2;
        byte[] bs = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            bs[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(bs, 0).intern();
            }
            byte delta = table[index];
            index++;
            value += delta;
            pos = next;
        }
    }

    public static final byte[] decodeTable = new byte[]{}; public static int seed = 187;
}
