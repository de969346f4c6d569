/*
 * On success, loads a native library through ReLinker, with recursive loading and the factory's
 * relink logger. The library name is six bytes built from the table, and the stored
 * ForwardingCallback is passed to loadLibrary as its listener.
 */
package com.caldefen.android;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.caldefen.android.vguard.VGuardFactory;

public final class LibraryLoader extends VGuardFactory.Callback {
    public VGuardFactory factory;
    public VGuardFactory.Callback listener;
    public Context context;

    public LibraryLoader(VGuardFactory vGuardFactory, Context context, VGuardFactory.Builder builder, Context context2, ForwardingCallback forwardingCallback) {
        vGuardFactory.super(context, builder, (byte) 0);
        this.factory = vGuardFactory;
        // The loader uses context2, not the context passed to the superclass.
        this.context = context2;
        this.listener = forwardingCallback;
    }

    @Override
    public final void success() {
        ReLinkerInstance loader = ReLinker.log(VGuardFactory.getRelinkLogger(this.factory)).recursively();
        // Decode the library name from the table before loading it.
        byte[] table = decodeTable;
        // The first byte is 99, and each of the next five adds table[index] + 2, reading indexes 4
        // through 8.
        byte[] bs = new byte[6];
        int index = 4;
        int value = 99;
        int pos = 0;
        while (true) {
            bs[pos] = (byte) value;
            if (++pos == 6) {
                loader.loadLibrary(this.context, new String(bs, 0).intern(), this.listener);
                return;
            }
            value = value + table[index] + 2;
            index++;
        }
    }

    public static final byte[] decodeTable = new byte[]{};
}
