/*
 * Callback the file tasks invoke from their worker thread with their LoadResult.
 */
package com.caldefen.android;

public interface ResultListener {
    void onResult(LoadResult loadResult);
}
