/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Tasks (play-services-tasks,
 * not served by Maven Central): makes the completed tasks the other stand-ins hand out.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
