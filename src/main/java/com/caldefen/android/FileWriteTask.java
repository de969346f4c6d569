/*
 * Writes each FileEntry's bytes to a file of the same name in the app's files directory on an
 * AsyncTask worker thread, then reports the entries written to the listener in a LoadResult.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class FileWriteTask extends AsyncTask<FileEntry, Void, LoadResult> {
    public final Context context;
    public final ResultListener listener;

    public FileWriteTask(Context context, ResultListener resultListener) {
        this.context = context;
        this.listener = resultListener;
    }

    @Override // android.os.AsyncTask
    public final LoadResult doInBackground(FileEntry[] fileEntryArr) {
        return writeFiles(fileEntryArr);
    }

    private LoadResult writeFiles(FileEntry... fileEntryArr) {
        IOException iOException;
        ArrayList arrayList = new ArrayList();
        IOException iOException2 = null;
        for (FileEntry fileEntry : fileEntryArr) {
            try {
                // Overwrites any existing file; a name with a path part works only if its parent
                // directories already exist.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), fileEntry.fileName));
                fileOutputStream.write(fileEntry.data);
                fileOutputStream.flush();
                fileOutputStream.close();
                arrayList.add(fileEntry);
            } catch (IOException e) {
                iOException = e;
                // Only IOException is caught, so any other exception ends the loop and no result
                // reaches the listener.
                iOException2 = iOException;
            }
        }
        LoadResult loadResult = new LoadResult(iOException2, arrayList);
        this.listener.onResult(loadResult);
        return loadResult;
    }
}
