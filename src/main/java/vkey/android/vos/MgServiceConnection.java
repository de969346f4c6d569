/*
 * Service connection whose connect callback and run method are both native. Their library is
 * loaded in the static initializer under a name decoded from encodedBytes. Disconnects are
 * ignored.
 */
package vkey.android.vos;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MgServiceConnection implements ServiceConnection, Runnable
{
    public static final byte[] encodedBytes = {29, 7, -101, 90, 10, -1, 31, -24, 20, -12, 3, 14, -10, 48, -48};
    public static int seed = 138;
    @Override
    public native void onServiceConnected( final ComponentName name, final IBinder service);
    @Override
    public void onServiceDisconnected( final ComponentName name) { }
    @Override
    public native void run();

    // Decodes a string from encodedBytes.
    public static String decodeString(int length, int offset, int init) {
        // The output has 12 minus three times length bytes, and the first byte is init*4+118. Each
        // later byte is the previous one minus a table byte plus 3. Reads run consecutively from
        // data[4-offset*3]: the first step is read before the loop and each later one at the end
        // of a pass.
        int value = init * 4 + 118;
        byte[] data = encodedBytes;
        int running = 4 - offset * 3;
        int size = 12 - length * 3;
        byte[] arr = new byte[size];
        decode: {
            int step;
            int pos;
            int index;
            if (data == null) {
                step = value;
                pos = 0;
                index = running;
            } else {
                pos = 0;
                arr[pos] = (byte) value;
                // When size is 1, breaking out of the labelled block skips the loop and returns
                // the single byte.
                if (++pos == size) {
                    break decode;
                }
                step = data[running];
                index = running;
                running = value;
            }
            while (true) {
                index++;
                running = running + -step + 3;
                arr[pos] = (byte) running;
                if (++pos == size) {
                    break;
                }
                step = data[index];
            }
        }
        return new String(arr, 0);
    }
    static {
        // This block comes after the encodedBytes declaration, so the table is set before
        // decoding. The library loads when the class initializes, before any native method here
        // can be called.
        int seed = encodedBytes[5] + 1;
        System.loadLibrary(decodeString(seed, seed, seed).intern());
    }
}
