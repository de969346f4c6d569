/*
 * Android service whose native library is loaded in a static initializer, under a name decoded
 * from encodedBytes, before any instance exists. Each instance builds a stub whose mCheck is
 * native, and onBind is native as well.
 */
package vkey.android.vos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MgService extends Service {
    public static final byte[] encodedBytes = {44, 36, -28, -15, -10, 1, -31, 24, -20, 12, -3, -14, 10, -48, 48};
    public static int seed = 48;

    static {
        // This block relies on encodedBytes being initialized above it, because static
        // initializers run in source order.
        int seed = (byte) encodedBytes[5]-1;
        System.loadLibrary(decodeString(seed, seed, seed).intern());
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int offset, int length, int init) {
        // The output has 12 minus twice length bytes. The first byte is init*3+118, and each later
        // byte is the previous one plus the next table byte plus 3. Reads start at
        // data[offset*2+4].
        int size = 12 - length * 2;
        byte[] data = encodedBytes;
        int curVal = init * 3 + 118;
        int index = offset * 2 + 4;
        byte[] arr = new byte[size];
        int last = size - 1;
        int pos;
        if (data == null) {
            int next = index;
            next++;
            pos = 0;
            curVal = curVal + index + 3;
            index = next;
        } else {
            pos = 0;
        }
        while (true) {
            arr[pos] = (byte) curVal;
            if (pos == last) {
                return new String(arr, 0);
            }
            pos++;
            byte step = data[index];
            index++;
            curVal = curVal + step + 3;
        }
    }


    public class MgServiceStub extends IMgService.Stub {
        private MgServiceStub() {}

        @Override
        public native int mCheck(int arg);
    }

    public MgService(){
        // The stub is created in the constructor, so mBinder is set before Android can call onBind
        // on this instance.
        this.mBinder = new MgService.MgServiceStub();
    }

    @Override
    public native IBinder onBind(Intent intent);

    public IBinder mBinder;
}
