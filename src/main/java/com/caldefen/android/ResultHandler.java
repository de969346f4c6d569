/*
 * Records the outcome of a LoadResult in the database log under the client id. A failure logs a
 * decoded prefix plus the error message and clears the guard's pending task. A success reads the
 * first file name, logs a decoded message and marks the guard as checked.
 */
package com.caldefen.android;

public final class ResultHandler implements ResultListener {
    public VGuardImpl guard;

    public ResultHandler(VGuardImpl vGuardImpl) {
        this.guard = vGuardImpl;
    }

    @Override
    public final void onResult(LoadResult loadResult) {
        if (loadResult.error != null) {
            byte[] table = ResultHandler.decodeTable;
            byte first = table[28];
            byte second = table[6];
            AppContext.databaseHandler.log(VGuardImpl.getClientId(), ResultHandler.decodeString(first, second, second | 0x34).intern() + loadResult.error.getMessage(), true);
            // The cast picks the clearPendingTask overload that takes a ServerConfig.
            VGuardImpl.clearPendingTask(this.guard, (ServerConfig)null);
            return;
        }
        byte[] table = ResultHandler.decodeTable;
        byte entry = table[6];
        ResultHandler.decodeString(entry, entry | 0x1d, -table[20]).intern();
        String fileName = ((FileEntry) loadResult.files.get(0)).fileName;
        ResultHandler.decodeString(table[45] - 1, 35, table[6]).intern();
        AppContext.databaseHandler.log(VGuardImpl.getClientId(), ResultHandler.decodeString(table[28], 38, table[63]).intern(), true);
        VGuardImpl.markChecked(this.guard, true);
    }

    // Decodes a string from the table.
    public static String decodeString(int valueBase, int indexBase, int lengthBase) {
        // Deltas are read from 2 * indexBase + 4, so indexBase 35 starts at table[74]. The string
        // has lengthBase + 7 bytes and starts at 86 - 6 * valueBase; each later byte adds the
        // entry plus 1.
        int index = indexBase * 2 + 4;
        byte[] table = ResultHandler.decodeTable;
        int length = lengthBase + 7;
        int value = 86 - valueBase * 6;
        byte[] bs = new byte[length];
        int pos = 0;
        while (true) {
            bs[pos] = (byte) value;
            if (++pos == length) {
                return new String(bs, 0);
            }
            int sum = value + table[index];
            index++;
            value = sum + 1;
        }
    }

    public static final byte[] decodeTable = new byte[]{};
}
