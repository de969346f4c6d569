/*
 * Runs as the app zygote preload hook. It loads a native library whose name is decoded at run time
 * from the encodedBytes table.
 */
package vkey.android.vos;

import android.app.ZygotePreload;
import android.content.pm.ApplicationInfo;

public class AppZygote implements ZygotePreload {
    public static final byte[] encodedBytes = {37, -123, -55, 30, 10, -1, 31, -24, 20, -12, 3, 14, -10, 48, -48};
    public static int seed = 97;

    // Decodes a string from encodedBytes.
    public static String decodeString(int length, int offset, int init) {
        byte[] data = encodedBytes;
        // The output has 12 minus twice length bytes. The first byte is 118 minus twice init, and
        // each later byte is the previous one minus the next table byte plus 3. Because index is
        // incremented before each read, the reads start at data[offset+5].
        int size = 12 - length * 2;
        int curVal = 118 - init * 2;
        int index = offset + 4;
        byte[] arr = new byte[size];
        int last = size - 1;
        int pos;
        if (data == null) {
            pos = 0;
            curVal = index + -curVal + 3;
        } else {
            pos = 0;
        }
        while (true) {
            arr[pos] = (byte) curVal;
            index++;
            if (pos == last) {
                return new String(arr, 0);
            }
            pos++;
            curVal = curVal + -data[index] + 3;
        }
    }

    @Override
    public void doPreload(ApplicationInfo info) {
        // All three decodeString arguments are derived from one table entry, so changing
        // encodedBytes[5] changes the length, the start and the reads together.
        byte seed = encodedBytes[5];
        System.loadLibrary(decodeString(seed + 1, seed, seed + 1).intern());
    }
}
