/*
 * Queues DialogRequest objects and shows them one at a time through VGDialogActivity. Callers
 * enqueue requests, then report status keys through updateStatus. Once enough keys are true,
 * showDialog sorts the static list, copies the first entry and posts a DialogShowTask on the main
 * looper. That task calls launchDialogActivity, which registers a DialogResultReceiver and starts
 * the activity. When the result broadcast arrives, the receiver drops the shown entry (or all of
 * them) and calls showDialog again. An empty list leads to reset, which clears the status flags
 * and the showing flag.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogQueue {

    public DialogRequest currentRequest;
    /**
     * Set to true by LocationPermissionHandler once a permission outcome exists. It is one of the
     * conditions of the four-key branch in updateStatus.
     */
    public boolean resultReceived;
    public Handler mainHandler;
    public AlertDialog.Builder dialogBuilder;
    public String title;
    /**
     * Becomes true in showDialog and false only in reset. While it is true, updateStatus starts no
     * new display.
     */
    public volatile static boolean dialogShowing;
    public static DialogQueue instance;
    public DialogResultReceiver receiver;
    /**
     * Static and shared by every caller. After sortRequests, index 0 is the entry on screen, and
     * the receiver removes it.
     */
    public static CopyOnWriteArrayList pendingRequests = new CopyOnWriteArrayList();
    /**
     * Holds status key → true entries written by updateStatus. reset empties it, so every key must
     * be reported again before the next display.
     */
    public static ConcurrentHashMap statusMap = new ConcurrentHashMap();

    public static final byte[] decodeTable = new byte[]{};
    public static int seed = 230;

    /**
     * Lazily creates the one shared instance. The method is synchronized so that two first callers
     * cannot create two queues.
     */
    public synchronized static DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }
        return instance;
    }

    /**
     * The result argument is not read: every reported key is stored as true.
     */
    public final synchronized void updateStatus(Context context, final String key, boolean result) {
        if (statusMap == null) {
            return;
        }
        // One specific key bypasses the flag checks and triggers a display directly. Any other key
        // is recorded first, then the combined condition is tested.
        if (key == null || !key.equals(decodeString(decodeTable[28], 27, decodeTable[238]))) {
            // Update the status to the Hashmap
            statusMap.put(key, true);

            // A display needs one of two things. The first is four specific keys true, plus
            // resultReceived, plus AppContext.loginAdapterPlacement == 1. The second is the first
            // two of those keys true, plus either placement 0 or Utility.isEnabled false. For
            // example, with placement 1, Utility enabled and only two keys true, neither branch
            // holds and nothing is shown.
            if (statusMap != null && statusMap.size() > 0
                    && ((statusMap.get(decodeString(-decodeTable[38], decodeTable[50] - 1, 237)) != null && (boolean) statusMap.get(decodeString(-decodeTable[38], decodeTable[50] - 1, 237))
                    && statusMap.get(decodeString(decodeTable[238], decodeTable[50] - 1, decodeTable[69]))!=null && (boolean) statusMap.get(decodeString(decodeTable[238], decodeTable[50] - 1, decodeTable[69]))
                    && statusMap.get(decodeString(decodeTable[63]-1,-decodeTable[105],decodeTable[266]))!=null && (boolean) statusMap.get(decodeString(decodeTable[63]-1,-decodeTable[105],decodeTable[266]))
                    && statusMap.get(decodeString(-decodeTable[239],-decodeTable[105],-decodeTable[29]))!= null && (boolean) statusMap.get(decodeString(-decodeTable[239],-decodeTable[105],-decodeTable[29])) && resultReceived && AppContext.loginAdapterPlacement == 1)
                    || (statusMap.get(decodeString(-decodeTable[38], decodeTable[50] - 1, 237)) != null && (boolean) statusMap.get(decodeString(-decodeTable[38], decodeTable[50] - 1, 237))
                    && statusMap.get(decodeString(decodeTable[238], decodeTable[50] - 1, decodeTable[69]))!=null && (boolean) statusMap.get(decodeString(decodeTable[238], decodeTable[50] - 1, decodeTable[69]))
                    && (AppContext.loginAdapterPlacement == 0 || !(Utility.isEnabled(AppContext.getContext())))))
            ) {
                // Display dialog.
                if (!dialogShowing) {
                    showDialog(context, pendingRequests);
                }
            }
        } else {
            if (!dialogShowing) {
                showDialog(context, pendingRequests);
            }
        }

    }

    /**
     * Duplicates are checked with DialogRequest.equals, which compares priority (or altPriority),
     * title and message. A second request with the same values is therefore dropped.
     */
    public static void enqueue(DialogRequest request) {

        if (request != null && pendingRequests != null && !pendingRequests.contains(request)) {
            pendingRequests.add(request);
        }
    }

    private void showDialog(final Context context, CopyOnWriteArrayList requests) {

        // An empty list means the queue has been drained, so the state is reset instead of showing
        // anything.
        if (requests == null || requests.size() <= 0) {
            reset();
            return;
        } else {
            boolean wasInBackground = AppInBackgroundFinder.getInstance().wasInBackground();
            String str = decodeString(decodeTable[69], 37, 152);
            // If the app was in the background, nothing is shown and dialogShowing stays false, so
            // a later updateStatus can try again.
            if (wasInBackground) {
                str = decodeString(decodeTable[103], decodeTable[103] | 0x25, 216);
                return;
            }
        }

        // Sorting puts the lowest priority value at index 0. For example, priorities [5, 3, 5]
        // become [3, 5, 5], and the priority-3 request is shown.
        sortRequests(requests);

        dialogShowing = true;
        // Posting through a handler on the context's main looper runs the launch on the UI thread,
        // whatever thread called updateStatus.
        mainHandler = new Handler(context.getMainLooper());
        dialogBuilder = new AlertDialog.Builder(context);
        try {
            // Object.clone makes a shallow copy, so setting priority to 1 below changes only the
            // copy and not the queued entry or its sort order.
            currentRequest = (DialogRequest) ((DialogRequest) requests.get(0)).clone();
        } catch (Exception e1) {
            currentRequest = null;
            String s1 = decodeString(decodeTable[37], -decodeTable[30], 104);
            e1.getMessage();
        }

        if (currentRequest == null) {
            return;
        }

        final String strTitle = currentRequest.title;
        final String strMessage = currentRequest.message;
        // The field named title carries the button label sent to the activity, not the dialog
        // heading.
        title = currentRequest.buttonText;

        // When several requests wait, for example three, the label becomes
        // AppContext.multipleDialogsButtonText or a built-in default. The copy's priority is set
        // to 1, while basePriority keeps the original.
        if (requests.size() > 1) {
            if (AppContext.multipleDialogsButtonText != null) {
                title = AppContext.multipleDialogsButtonText;
            } else {
                title = decodeString(-decodeTable[27], decodeTable[103], decodeTable[103] | 0xf0);
            }
            currentRequest.priority = 1;

        }
        // The arguments go in as (message, title), against DialogShowTask's (title, message)
        // parameter order. After passing through DialogShowTask, the request's title reaches
        // launchDialogActivity as dialogMessage and its message as dialogTitle.
        mainHandler.post(new DialogShowTask(this, strMessage, context, strTitle));
    }

    private void launchDialogActivity(Context context, String dialogMessage, String dialogTitle) {
        // Launch VGDialogActivity with the dialog data.
        receiver = new DialogResultReceiver();
        // The receiver is registered before the activity starts, so a result sent right away is
        // not missed. A new receiver is created for every launch.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(decodeString(decodeTable[37], -decodeTable[44], 78)));
        Intent dialog = new Intent(context, VGDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context that is
        // not an Activity.
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Bundle data = new Bundle();
        data.putString(decodeString(60, seed & 0x3f, decodeTable[155]), dialogMessage);

        data.putString(decodeString(decodeTable[26] + 1, decodeTable[50], decodeTable[103]), dialogTitle);

        data.putString(decodeString(decodeTable[21], decodeTable[50], seed - 4), title);

        // Both the possibly overridden priority and the original basePriority are sent. For a
        // batched display these are 1 and the request's own value.
        data.putInt(decodeString(-decodeTable[27], decodeTable[50], -decodeTable[109]), currentRequest.priority);

        data.putInt(decodeString(decodeTable[238], -decodeTable[44], 113), currentRequest.basePriority);

        dialog.putExtras(data);
        context.startActivity(dialog);
    }

    /**
     * The list is sorted through an array snapshot, and the results are written back by index. Any
     * exception is swallowed and leaves the list partly sorted. One example is an index that no
     * longer exists because the list shrank concurrently.
     */
    private synchronized void sortRequests(CopyOnWriteArrayList requests) {
        try {
            Object[] temp = requests.toArray();
            Arrays.sort(temp);
            for (int i = 0; i < temp.length; i++) {
                if (temp[i] == null) {
                    continue;
                }
                requests.set(i, (DialogRequest) temp[i]);
            }
        } catch (Exception e1) {
            String s1 = decodeString(45, -decodeTable[105], 259);
            e1.getMessage();
        }
    }

    private void reset() {

        // Pending callbacks for the current request's dismiss task are cancelled so that a
        // finished queue does not keep reposting.
        if (currentRequest != null) {
            if (currentRequest.handler != null) {
                currentRequest.handler.removeCallbacks(currentRequest.dismissTask);
            }
        }
        if (statusMap != null) {
            statusMap.clear();
        }
        dialogShowing = false;
        currentRequest = null;
    }

    // Decodes an obfuscated string from the table.
    public static String decodeString(int diff, int key, int x) {
        // The output length is 65 − diff. For example, diff 60 gives 5 bytes.
        byte str[] = new byte[65 - diff];
        // The first byte is 78 + key. Each later byte is the previous one minus 2, minus table
        // entry 263 − x + i.
        byte b = (byte) (78 + key);
        for (int i = 0; ; i++) {
            str[i] = b;
            if (i == 64 - diff) {
                return new String(str, 0).intern();
            }
            b = (byte) (b - 2 - decodeTable[263 - x + i]);
        }
    }

    /**
     * Handles the broadcast that VGDialogActivity sends when a dialog closes. It advances the
     * queue and unregisters itself.
     */
    public final class DialogResultReceiver extends BroadcastReceiver {

        public static final byte[] decodeTable = new byte[]{};

        // Decodes an obfuscated string from this receiver's own table.
        public static String decodeString(int diff, int key, int x) {
            // The output length is 24 − 16·x: 24 bytes when x is 0, 8 when x is 1.
            byte str[] = new byte[24 - x * 16];
            byte b = (byte) (key * 2 + 97);
            // Table reads start at diff·7 + 4 and advance one entry per byte. Each byte is the
            // previous one minus that entry, plus 3.
            int index = diff * 7 + 4;
            for (int i = 0; ; i++) {
                str[i] = b;
                if (i == 23 - x * 16) {
                    return new String(str, 0);
                }
                b = (byte) (b - decodeTable[index++] + 3);
            }
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (decodeString(decodeTable[11], decodeTable[32], decodeTable[32]).intern().equals(intent.getAction())) {
                try {
                    Bundle extras = intent.getExtras();
                    // When the extras carry a specific boolean set to true, every pending request
                    // is dropped, not just the one shown.
                    if (extras != null && extras.containsKey(decodeString(decodeTable[32], decodeTable[32], decodeTable[11]).intern())
                            && extras.getBoolean(decodeString(decodeTable[32], decodeTable[32], decodeTable[11]).intern())) {

                        if (!getPendingRequests().isEmpty()) {
                            getPendingRequests().clear();
                        }
                    }
                    // Otherwise the shown request, which sorting placed at index 0, is removed.
                    // After a full clear the size is 0, so nothing more is removed.
                    if (getPendingRequests() != null) {
                        if (getPendingRequests().size() > 0) {
                            getPendingRequests().remove(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getCurrentRequest(DialogQueue.this) != null && getCurrentRequest(DialogQueue.this).priority > 1 && getPendingRequests().size() == 0) {
                    getPendingRequests().clear();
                }
                // The display is re-run with what remains. An empty list goes to reset, which
                // allows the next updateStatus cycle to start a display.
                showNextRequest(DialogQueue.this, context, getPendingRequests());
                LocalBroadcastManager.getInstance(context).unregisterReceiver(getReceiver(DialogQueue.this));

            }
        }
    }

    public static DialogResultReceiver getReceiver(DialogQueue dialogQueue) {
        return dialogQueue.receiver;
    }

    public static CopyOnWriteArrayList getPendingRequests() {
        return pendingRequests;
    }

    /**
     * This is the route the receiver uses back into the private showDialog.
     */
    public static void showNextRequest(DialogQueue dialogQueue, Context context, CopyOnWriteArrayList requests) {
        dialogQueue.showDialog(context, requests);
    }

    public static void launchDialogActivity(DialogQueue dialogQueue, Context context, String strMessage, String strTitle) {
        dialogQueue.launchDialogActivity(context, strMessage, strTitle);
    }

    public static DialogRequest getCurrentRequest(DialogQueue dialogQueue) {
        return dialogQueue.currentRequest;
    }

}
