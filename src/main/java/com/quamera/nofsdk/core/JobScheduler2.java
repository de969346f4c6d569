/*
 * Runs registered cleanup jobs on a background AsyncTask and tells waiting callers when the queue
 * is empty. register queues a job under a code, and performHousekeep2 records a listener and
 * starts a worker only if none is running. The worker takes jobs one at a time under the class
 * lock, runs each outside it, and then notifies every gathered listener.
 */
package com.quamera.nofsdk.core;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobScheduler2 {

    public static final String TAG = "com.quamera.nofsdk.o.o";
    /**
     * Keyed by task code, so a job registered again before it runs replaces the earlier one.
     */
    public static Map<String, HouseKeeping> pendingTasks = new HashMap<>();
    public static AsyncTask housekeepTask;
    // Callers waiting for the current run, those that asked while it was going included; each is
    // told when it ends.
    public static List<JobListener> listeners = new ArrayList<>();

    public static synchronized void register (String taskCode, HouseKeeping task) {
        pendingTasks.put(taskCode, task);
    }

    public static synchronized void performHousekeep2(final JobListener listener) {
        Logger.info(TAG, "performHousekeep()");
        listeners.add(listener);
        // While a worker is running, it also picks up jobs registered since it started, and this
        // listener is told when that worker ends.
        if (housekeepTask == null || housekeepTask.getStatus() == AsyncTask.Status.FINISHED) {
            housekeepTask = new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    while (true) {
                        HouseKeeping task;
                        synchronized (JobScheduler2.class) {
                            if (pendingTasks.isEmpty()) {
                                break;
                            }
                            // Takes whichever key the map's iterator gives first, so jobs run in
                            // no fixed order.
                            String key = pendingTasks.entrySet().iterator().next().getKey();
                            task = pendingTasks.remove(key);
                        }
                        // Running clean outside the lock keeps register and performHousekeep2 from
                        // blocking while a job works.
                        if (task != null) {
                            task.clean();
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    List<JobListener> waiting;
                    synchronized (JobScheduler2.class) {
                        // Copying then clearing under the lock lets onComplete run without holding
                        // it.
                        waiting = new ArrayList<>(listeners);
                        listeners.clear();
                    }
                    for (JobListener waitingListener : waiting) {
                        waitingListener.onComplete();
                    }
                }
            }.execute();
        }
    }

    public static interface JobListener {
        void onComplete();
    }
}
