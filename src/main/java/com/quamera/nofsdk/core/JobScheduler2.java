package com.quamera.nofsdk.core;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class JobScheduler2 {

    public static final String TAG = "com.quamera.nofsdk.o.o";
    public static Map<String, HouseKeeping> pendingTasks = new HashMap<>();
    public static AsyncTask housekeepTask;

    public static synchronized void register (String taskCode, HouseKeeping task) {
        // One task per code: registering the same code again replaces the task still pending.
        pendingTasks.put(taskCode, task);
    }

    public static synchronized void performHousekeep2(final JobListener listener) {
        Logger.info(TAG, "performHousekeep()");
        // A new run starts only when none is active. Otherwise the call does nothing, and this
        // listener is never called.
        if (housekeepTask == null || housekeepTask.getStatus() == AsyncTask.Status.FINISHED) {
            housekeepTask = new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    while (true) {
                        HouseKeeping task;
                        // Each task is removed under the class lock but run outside it. Tasks
                        // registered during a run are picked up by that same run.
                        synchronized (JobScheduler2.class) {
                            if (pendingTasks.isEmpty()) {
                                break;
                            }
                            String key = pendingTasks.entrySet().iterator().next().getKey();
                            task = pendingTasks.remove(key);
                        }
                        if (task != null) {
                            task.clean();
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    listener.onComplete();
                }
            }.execute();
        }
    }

    public static interface JobListener {
        void onComplete();
    }
}
