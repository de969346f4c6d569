/*
 * Carries the FileEntry list a task completed and its last exception, null when nothing failed.
 */
package com.caldefen.android;

import java.util.ArrayList;
import java.util.List;

public final class LoadResult {
    public Exception error;
    public List files;

    public LoadResult(Exception exc, ArrayList arrayList) {
        this.error = exc;
        this.files = arrayList;
    }
}
