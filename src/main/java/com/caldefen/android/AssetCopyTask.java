/*
 * Copies named files from the app's bundled assets into its private files directory on an
 * AsyncTask worker thread, then reads each copy back into memory. doInBackground hands the names
 * to loadAssets, which builds a FileEntry per file that succeeds, wraps them with the last error
 * in a LoadResult, gives that to the listener and then returns it.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AssetCopyTask extends AsyncTask<String, Void, LoadResult> {
    public static final byte[] encodedBytes = {78, 5, -62, -39, -3, 10, 5, -5, 1, -66, 86, -3, -77, 69, 14, 3, 11, -87, 67, 20, 2, -12, 17, -82, 72, 5, 5, -5, -41, -24, 46, 3, 11, -54, 52, 2, -12, 17, -44, 37, 5, -5, -15, 29, -39, 37, 5, -5, 16, -45, 39, 11, -28, 15, 20, -6};
    public final Context context;
    public final ResultListener listener;

    public AssetCopyTask(Context context, ResultListener resultListener) {
        this.context = context;
        this.listener = resultListener;
    }

    // Builds an obfuscated string from the delta-encoded byte table.
    public static String decodeString(int i, int i2, int i3) {
        byte[] bArr = encodedBytes;
        // The start index, first byte value and output length each depend linearly on one
        // argument; each later byte is the previous one plus the next table entry minus 2,
        // truncated to a byte.
        int i4 = 29 - (i2 * 26);
        int i5 = (i3 * 4) + 27;
        int i6 = 102 - (i * 35);
        byte[] bArr2 = new byte[i5];
        int i7 = -1;
        int i8 = i5 - 1;
        while (true) {
            i4++;
            i7++;
            bArr2[i7] = (byte) i6;
            if (i7 != i8) {
                i6 = (i6 + bArr[i4]) - 2;
            } else {
                return new String(bArr2, 0);
            }
        }
    }

    @Override // android.os.AsyncTask
    public final LoadResult doInBackground(String[] strArr) {
        return loadAssets(strArr);
    }

    // Copies each asset into the files directory and reads it back.
    private LoadResult loadAssets(String... strArr) {
        Exception e;
        ArrayList arrayList = new ArrayList();
        AssetManager assets = this.context.getAssets();
        Exception exc = null;
        // Each name is tried on its own, so a failure skips that file and the loop goes on; an
        // empty array yields an empty list and a null error.
        for (String str : strArr) {
            try {
                InputStream open = assets.open(str);
                // The asset name becomes a path under getFilesDir() and overwrites any file
                // already there.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), str));
                copyStream(open, fileOutputStream);
                open.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                FileInputStream fileInputStream = new FileInputStream(new File(this.context.getFilesDir(), str));
                byte[] bArr = new byte[fileInputStream.available()];
                fileInputStream.read(bArr);
                fileInputStream.close();
                arrayList.add(new FileEntry(str, bArr));
            } catch (IOException e2) {
                e = e2;
                byte b8 = encodedBytes[8];
                decodeString(b8, b8 - 1, b8 - 1).intern();
                byte b9 = encodedBytes[8];
                decodeString(b9 - 1, b9, b9 - 1).intern();
                exc = e;
            } catch (Exception e3) {
                e = e3;
                exc = e;
            }
        }
        LoadResult loadResult = new LoadResult(exc, arrayList);
        // This runs on the worker thread, not the UI thread, before AsyncTask gets the result.
        this.listener.onResult(loadResult);
        return loadResult;
    }

    /**
     * Moves data in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller must close both.
     */
    public static void copyStream(InputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] bArr = new byte[1024];
        while (true) {
            int read = inputStream.read(bArr);
            if (-1 == read) {
                return;
            }
            outputStream.write(bArr, 0, read);
        }
    }
}
