/*
 * Reads named files from the app's private files directory on an AsyncTask worker thread, builds a
 * FileEntry for each file read, and hands a LoadResult to the listener.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FileLoadTask extends AsyncTask<String, Void, LoadResult> {
    public final Context context;
    public final ResultListener listener;

    public FileLoadTask(Context context, ResultListener resultListener) {
        this.context = context;
        this.listener = resultListener;
    }

    @Override // android.os.AsyncTask
    public final LoadResult doInBackground(String[] strArr) {
        return loadFiles(strArr);
    }

    private LoadResult loadFiles(String... strArr) {
        Exception e;
        ArrayList arrayList = new ArrayList();
        Exception exc = null;
        // A failing name is skipped and the loop continues; only the last exception is kept, and
        // an empty array gives an empty list with a null error.
        for (String str : strArr) {
            try {
                InputStream openFileInput = this.context.openFileInput(str);
                byte[] bArr = new byte[openFileInput.available()];
                openFileInput.read(bArr);
                openFileInput.close();
                arrayList.add(new FileEntry(str, bArr));
            } catch (IOException e2) {
                e = e2;
                exc = e;
            } catch (Exception e3) {
                e = e3;
                exc = e;
            }
        }
        LoadResult loadResult = new LoadResult(exc, arrayList);
        // Called on the worker thread before AsyncTask receives the result.
        this.listener.onResult(loadResult);
        return loadResult;
    }
}
