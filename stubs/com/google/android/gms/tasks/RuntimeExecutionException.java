/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.RuntimeExecutionException
 * (play-services-tasks, not served by Maven Central): what Task.getResult() throws for a failed
 * task.
 */
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
