/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task (play-services-tasks),
 * which is not served by Maven Central. A task here is already complete when it is handed out
 * (the stand-in services answer at once); listeners are called on the main thread, as the
 * real library does.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() {
        return true;
    }

    /**
     * No task here is ever canceled; Google's also answers false for a canceled one.
     */
    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** The result; a failed task throws its exception wrapped as the real library does. */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    /** The result; a failure of the given type is thrown as it is. */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null && exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(Task.this));
        return this;
    }
}
