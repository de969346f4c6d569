/*
 * Drains a local queue of pending HTTP requests in a background job, posting each one to a web
 * service and retrying failures. enqueueWork schedules the job under a fixed id unless the static
 * isRunning flag shows an active run. onHandleWork first checks a two-minute cooldown stored in
 * SecurePreferences, then fetches requests from the database handler and sends each to one of
 * three synchronous posting helpers by type. Requests with an empty URL or an unknown type are
 * deleted. A failed post raises retryCount and the same request is tried again; once retries pass
 * maximumNetworkRetryTime, the current time is saved as a checkpoint that blocks later runs until
 * the cooldown ends.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.app.VKJobIntentService;

import com.caldefen.android.ResponseHandler2;
import com.caldefen.android.AppContext;
import com.caldefen.android.CacheResponseHandler;
import com.caldefen.android.ReportResponseHandler;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;
import java.util.List;

/**
 * The static fields are shared by every instance, so the run flag, the stop flag and the retry
 * limit are process-wide settings that each job run reads.
 */
public class ProcessHttpRequestIntentService extends VKJobIntentService {

    /**
     * Read at the top of each loop pass, so setting it false stops a run before the next request
     * is fetched or retried, not in the middle of a post.
     */
    public static volatile boolean shouldContinue = true;
    /**
     * Set true only after the context, cooldown and database checks pass, and back to false when
     * the loop ends; enqueueWork reads it to skip scheduling while a run is active.
     */
    public static volatile boolean isRunning = false;
    /**
     * Counts consecutive failed attempts in the current run; zero means the next pass fetches a
     * fresh request, while a positive value that differs from the last recorded count means the
     * previous request is posted again.
     */
    public volatile int retryCount;
    public SecurePreferences preferences;
    /**
     * The loop checks this bound inclusively, so the default 2 allows attempts at counts 0, 1 and
     * 2, three failures in a row, before the run gives up and writes the checkpoint.
     */
    public static int maximumNetworkRetryTime = 2;
    public static int retryIntervalSeconds = 31;

    /**
     * Table of signed deltas walked by decryptString; single entries are also read as small
     * integer arguments for its calls.
     */
    public static final byte[] ENCODED_STRINGS = {23, 16, -124, -121, -35, 2, 11, -3, -15, -1, 42, -45, -1, 3, 29, -20, -13, -5, 15,
            -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3, 12, -13, -5, 15, -15, -2, 83, -78, 43, -52,
            -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 57, 25, -32, -5, -2, 83, -83, 12, -12, 0, -4, -3, 83, -66, -3, -18,
            10, -14, 20, -20, 10, -7, 0, 77, -53, -21, -11, 12, 3, -20, 83, -74, -6, 77, -67, 0, -3, -9, -8, 2, -7, 6,
            9, 67, -70, -14, -1, 2, -4, 55, 25, -31, -14, 77, -79, -2, -6, 83, -71, 0, -16, 16, -6, 71, -69, 2, -20, 18,
            64, -24, -16, -4, 7, -4, 6, 74, -86, 6, 12, -22, 20, -9, -4, 10, -2, -11, 6, 68, -80, -4, 81, -55, 40, -35,
            -5, 50, -73, 6, -19, 82, -84, -2, 4, -2, -1, 10, 0, 55, 11, -81, 0, -5, -2, 3, 0, 0, 8, 68, -81, -3, 2, 11,
            -3, -15, -1, 9, -6, 6, 70, -83, 12, -13, -5, 15, -15, -2, 0, 68, -1, -1, 13, -14, -5, 12, 5, -3, 68, -74,
            -11, 82, -83, -4, 6, -1, 4, -6, 6, 58, 11, -84, 7, 1, -8, 79, -74, -12, 69, -1, -1, 12, -13, -5, 15, -15,
            -2, 83, -42, 4, 9, -26, -6, -3, 17, -1, -3, -15, -1, 12, -16, 8, 75, -66, -20, -1, 14, -9, -4, -5, 0, 82,
            -83, 12, 3, -3, -6, 2, 0, 67, -78, 11, -24, 87, -66, -12, -1, -4, -9, 17, 0, 53, -1, -35, 2, 11, -3, -15,
            -1, 42, -45, -1, 3, 29, -20, -13, -5, 15, -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3,
            -11, 0, 37, -26, -14, 9, -9, 6, 13, -25, -4, 6, 74, -81, 14, -18, -1, 12, -10, -7, 83, -71, 4, -9, -4, 6, 0,
            67, -88, 13, -12, 11, 71, -70, -20, 20, -3, -12, -5, 10, -7, 0, 51, 13, -14, -5, 12, 5, -3, 68, -74, -11,
            82, -79, -2, -6, 83, -83, -4, 6, -1, 4, -6, 6, 58, 11, -66, -4, -1, 67, -85, 4, 78, -82, -5, 15, -17, 15,
            54, -1, -1, 0, -16, 16, -6, 71, -79, 8, -19, 86, -75, -6, 12, 65, -42, 4, 9, 25, -3, -18, 10, -14, 20, -20,
            10, -7, 0, 12, -14, 9, -17, 11, -11, 12, 3, -20, 0, 51, -33, -22, -6, 8, 10, 39, -46, -10, 3, 0, -78, 43,
            -52, -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 57, -32, -5, -2, 83, -34, -48, -1, 3, 2, 5, 1, -20, 10, -7, 0,
            -7, 83, -74, -6, 77, -67, 0, -3, -9, -8, 2, -7, 6, 9, 67, -70, -14, -1, 2, -4, 55, 25, -24, -16, -4, 7, -4,
            6, 74, -66, -22, 20, -9, -4, 10, -2, -11, 6, 56, 11, -81, -3, 2, 11, -3, -15, -1, 9, -6, 6, 70, -83, 12,
            -13, -5, 15, -15, -2, 0, 68, -1, -1, -2, 18, -3, -9, -10, 1, 16, -3, -3, -20, -15, 13, -16, -1, 10, -6, 6,
            70, -71, 4, -9, -4, 6, 0, 67, -66, -20, -1, 14, -9, -4, -5, 0, 82, -68, -13, -7, 6, -7, 14, -14, 67, -1,
            -32, -5, -2, 83, -84, -2, 18, -3, -9, 61, -72, 1, 16, -3, -3, 68, -74, -6, 77, -67, 0, -3, -9, 3, -12, 2,
            -7, 6, 9, 67, -70, -14, -1, 2, -4, 55, 25, 13, -16, 38, -21, -24, 14, -5, -9, 7, 30, -24, -16, -4, 7, -4, 6,
            24, -20, -16, 1, -8, 36, -22, -5, 7, 68, -71, -10, -4, 81, -49, -35, 2, 11, -3, -15, -1, 42, -45, -1, 3, 29,
            -20, -13, -5, 15, -15, -2, 42, -38, -7, 14, -10, -7, 32, -19, -14, -5, 12, 5, -3, 42, 25, 12, -13, -5, 15,
            -15, -2, 83, -67, -14, 10, -22, 88, -74, -11, 82, -70, -9, -4, -5, -6, 76, 11, -69, -2, -8, 6, -16, 14, 0,
            67, -74, -12, 69, -38, -11, 17, -2, -11, 6, 0, 67, -85, 10, -5, 7, 68, -81, 10, -14, 8, -7, 10, 67, -73, 6,
            -19, 82, -70, -20, 7, 6, -10, 12, 0, 53, -1, 12, -13, -5, 15, -15, -2, 83, -37, 1, 33, -74, -11, 82, -70,
            -9, -4, -5, -6, 76, 11, -82, -5, 11, -12, 10, -6, 6, 56, -1, 13, 5, -21, 25, -6, -6, -11, 19, -20, 12, -13,
            17, -22, 10, -5, 7, -38, -11, 17, -2, -11, 6, 0, 67, -85, 10, -5, 7, 68, -81, 10, -14, 8, -7, 10, 67, -84,
            -2, 10, -4, -1, 75, -74, -6, 77, -81, -3, 2, 11, -3, -15, -1, 68, -1, 0, 37, -26, -14, 9, -9, 6, 27, -38,
            -7, 14, -10, -7, -16, -1, 3, 2, 5, 1, -20, 10, -7, 0, 46, -33, -22, -6, 8, 10, 39, -46, -10, 3, 0, 12, -13,
            -5, 15, -15, -2, 83, -78, 43, -52, -1, 14, -9, -4, -5, 48, -45, -7, 6, -7, 83, -83, 12, 3, -3, -6, 71, -78,
            11, -24, 87, 11, -20, -9, -3, -8, 12, -6, 6, 70, -83, 12, -13, -5, 15, -15, -2, 0, 82, -75, -6, 12, 65, -85,
            11, 6, -20, 83, -69, -12, 9, -15, 4, 70, -78, 83, -78, 11, -20, 16, -6, 59, 11, -80, -4, 81, -74, -11, 82,
            -70, -9, -4, -5, -6};

    /**
     * Decodes a string from {@link #ENCODED_STRINGS}.
     */
    public static String decryptString(int n, int n2, int n3) {
        // Reading starts at table offset n + 4, the first byte is 115 - n2 and the length is 74 -
        // n3, so for example n3 = 70 gives four bytes. Each later byte is the previous byte minus
        // the current entry minus one, so a call consumes length - 1 consecutive entries. n3 must
        // stay below 74: at 74 the first store hits an empty array and throws, and above 74 the
        // array size is negative.
        int index = n + 4;
        int value = 115 - n2;
        int length = 74 - n3;
        byte[] object = new byte[length];
        int last = length - 1;
        int n4 = 0;
        while (true) {
            object[n4] = (byte) value;
            if (n4 == last) {
                // The constructor with a high byte of 0 maps each byte to the char of its unsigned
                // value; intern returns one shared instance per distinct result.
                return new String(object, 0).intern();
            }
            value = value - ENCODED_STRINGS[index] - 1;
            n4++;
            index++;
        }
    }

    /**
     * Synchronized on the class, so concurrent callers read isRunning one at a time; when idle it
     * logs and enqueues, otherwise it only logs.
     */
    public static synchronized void enqueueWork(Context context) {
        if (!isRunning) {
            AppContext.databaseHandler.log(null, decryptString(344, ENCODED_STRINGS[63], -ENCODED_STRINGS[4]), false);
            // JobIntentService needs the same job id (1000) for every enqueue of this service
            // class; the Intent carries no extras because onHandleWork reads all of its work from
            // the database.
            JobIntentService.enqueueWork(context, ProcessHttpRequestIntentService.class, 1000, new Intent(context, ProcessHttpRequestIntentService.class));
        } else {
            AppContext.databaseHandler.log(null, decryptString(190, ENCODED_STRINGS[63], ENCODED_STRINGS[63] | 44), false);
        }
    }

    /**
     *
     * @param timeInSecs negative values reset it to the default of 2.
     */
    public static void setMaximumNetworkRetryTime(int timeInSecs) {
        if (timeInSecs < 0) {
            maximumNetworkRetryTime = 2;
        } else {
            // Zero is accepted and allows a single attempt per request before the checkpoint is
            // written.
            maximumNetworkRetryTime = timeInSecs;
        }
        AppContext.databaseHandler.log(AppContext.logTag, decryptString(600, ENCODED_STRINGS[63], ENCODED_STRINGS[70]) + maximumNetworkRetryTime, false );
    }

    public static void setShouldContinue(boolean value) {
        shouldContinue = value;
    }

    /**
     * Processes pending requests until the pool is empty, the network is gone
     * or the retry limit is exceeded.
     * @param intent
     */
    @Override
    public void onHandleWork(Intent intent) {
        decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
        decryptString(812, ENCODED_STRINGS[156], ENCODED_STRINGS[156] | 56);

        // Without an application context neither preferences nor network state can be read, so the
        // run ends before isRunning is touched.
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        // Must be assigned before getLastSyncTime, which returns 0 while preferences is still
        // null.
        preferences = SecurePreferences.getInstance(context);
        long lastSyncTime = getLastSyncTime();
        // A checkpoint less than two minutes old ends the run here, before isRunning is set.
        if (!isCooldownElapsed(lastSyncTime)) {
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            decryptString(774, ENCODED_STRINGS[49] - 1, -ENCODED_STRINGS[4]);
            return;
        }

        retryCount = 0;
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        if (databaseHandler == null) {
            return;
        }
        isRunning = true;

        HttpRequest httpRequest = null;
        // Holds the retryCount at which the current request was last attempted; comparing it with
        // retryCount tells a retry, where the two differ after a failure, from a pass that needs a
        // new request.
        int lastRetryCount = 0;
        while (retryCount <= maximumNetworkRetryTime) {

            if (!shouldContinue || !(Utility.isNetworkAvailable(context))) {
                AppContext.databaseHandler.log(null, decryptString(119, ENCODED_STRINGS[307], ENCODED_STRINGS[5]), false);
                break;
            }
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            decryptString(480, ENCODED_STRINGS[307], ENCODED_STRINGS[742]);
            // fetch the next request unless the current one is being retried
            if (lastRetryCount == retryCount || retryCount == 0) {
                // The list is read by position: element 0 is the next request, or null when none
                // remain, and element 1 is a String that, when present, is logged in place of a
                // fetch. The list must have at least two elements.
                List requestToProcess = databaseHandler.getPendingRequests();
                if (requestToProcess.get(1) != null) {
                    AppContext.databaseHandler.log(null, decryptString(101, ENCODED_STRINGS[49], ENCODED_STRINGS[103]) + (String) requestToProcess.get(1), false);
                    // A non-null element 1 counts as a failed attempt with no post. Making
                    // lastRetryCount equal to the new retryCount makes the next pass fetch again,
                    // so repeated values use up the limit: with limit 2 the count goes 1, 2, 3,
                    // then the loop ends and the checkpoint is written.
                    lastRetryCount = retryCount + 1;
                    retryCount = lastRetryCount;
                    continue;
                }
                // An empty queue ends the run normally; retryCount is then within the limit, so no
                // checkpoint is written.
                if (requestToProcess.get(0) == null) {
                    AppContext.databaseHandler.log(null, decryptString(729, ENCODED_STRINGS[215], ENCODED_STRINGS[42]), false);
                    break;
                }

                httpRequest = (HttpRequest) requestToProcess.get(0);

                decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                decryptString(382, ENCODED_STRINGS[194], ENCODED_STRINGS[500]);
                int method = httpRequest.method;
            }
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            decryptString(ENCODED_STRINGS[613], ENCODED_STRINGS[215], ENCODED_STRINGS[347]);
            // Recorded before the attempt, so a failure, which increments retryCount in the catch,
            // leaves the two values one apart and the next pass posts the same httpRequest again.
            lastRetryCount = retryCount;
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            String type = httpRequest.type;
            decryptString(877, ENCODED_STRINGS[117], -ENCODED_STRINGS[577]);
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            decryptString(219, ENCODED_STRINGS[215], ENCODED_STRINGS[215] | 62);
            try {
                // A request with no URL cannot be posted, so it is removed; continue leaves
                // retryCount unchanged, and since lastRetryCount equals it, the next pass fetches
                // another request.
                if (TextUtils.isEmpty(httpRequest.url)) {
                    AppContext.databaseHandler.log(null, decryptString(663, ENCODED_STRINGS[215], ENCODED_STRINGS[146]), false);
                    databaseHandler.deleteRequest(httpRequest);
                    continue;
                }
                VTrackWebService webService = new VTrackWebService();

                // Any exception thrown by a helper, including runtime exceptions, reaches the
                // catch below and counts as a failed attempt.
                if (type.equals(decryptString(399, ENCODED_STRINGS[121], ENCODED_STRINGS[42]))) {
                    postActivationThreatReport(webService, httpRequest, databaseHandler);
                } else if (type.equals(decryptString(825, ENCODED_STRINGS[121], -ENCODED_STRINGS[43]))) {
                    postApplicationRequest(webService, httpRequest, databaseHandler);
                } else if (type.equals(decryptString(520, ENCODED_STRINGS[63], ENCODED_STRINGS[122]))) {
                    postStacktraceRequest(webService, httpRequest, databaseHandler);
                } else {
                    decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                    decryptString(878, ENCODED_STRINGS[742], -ENCODED_STRINGS[79]);
                    // Unknown types are removed from the database rather than retried.
                    databaseHandler.deleteRequest(httpRequest);
                }

                //retry success. Reset the retry count.
                if (retryCount > 0) {
                    // Trace: a post fails at count 0, so the count becomes 1; the same request
                    // then succeeds at count 1, the count returns to 0 and the next pass fetches a
                    // new request.
                    retryCount = 0;
                    decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                    decryptString(529, ENCODED_STRINGS[742], ENCODED_STRINGS[428]);
                }
            } catch (Exception e) {
                // The request stays in httpRequest and is posted again on the next pass while the
                // count stays within the limit and the network and stop flag allow it.
                retryCount += 1;
                decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                decryptString(271, -ENCODED_STRINGS[4], ENCODED_STRINGS[63]);
                e.getMessage();
                decryptString(429, ENCODED_STRINGS[40], ENCODED_STRINGS[921]);
            }
        }

        // Reached only through exhausted retries, not through a stop, lost network or empty queue;
        // the stored timestamp is what isCooldownElapsed later compares against.
        if (retryCount > maximumNetworkRetryTime) {
            decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
            decryptString(846, ENCODED_STRINGS[215], ENCODED_STRINGS[10]);
            try {
                // Stored as a decimal string of milliseconds, the form getLastSyncTime parses back
                // with Long.valueOf; a failed write is ignored and leaves no cooldown in place.
                preferences.put(decryptString(759, ENCODED_STRINGS[170], ENCODED_STRINGS[211]), "" + System.currentTimeMillis());
                decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                decryptString(229, ENCODED_STRINGS[613], retryIntervalSeconds);
            } catch (Exception ignored) {
            }
        }

        //job is done.
        isRunning = false;
    }

    /**
     * Posts to the request's URL with a handler that receives this service, the database handler
     * and the request; I/O and VGException failures are logged with their message and rethrown so
     * onHandleWork counts a retry.
     */
    private void postActivationThreatReport(VTrackWebService webService, HttpRequest requestToProcess, DatabaseHandler databaseHandler) throws IOException, VGException {
        try {
            webService.postActivationThreatReportSynchronous(requestToProcess.url, new ResponseHandler2(this, databaseHandler, requestToProcess), AppContext.getContext());
        } catch (IOException | VGException e) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(-ENCODED_STRINGS[43], -ENCODED_STRINGS[4], ENCODED_STRINGS[620]) + e.getMessage(), false);
            throw e;
        }
    }

    /**
     * Same pattern as postActivationThreatReport, using postApplicationSynchronous with a
     * CacheResponseHandler.
     */
    private void postApplicationRequest(VTrackWebService webService, HttpRequest requestToProcess, DatabaseHandler databaseHandler) throws IOException, VGException {
        try {
            webService.postApplicationSynchronous(requestToProcess.url, new CacheResponseHandler(this, databaseHandler, requestToProcess), AppContext.getContext());
        } catch (IOException | VGException e) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(443, -ENCODED_STRINGS[4], ENCODED_STRINGS[625]) + e.getMessage(), false);
            throw e;
        }
    }

    /**
     * Same pattern as postActivationThreatReport, using postStacktraceSynchronous with a
     * ReportResponseHandler.
     */
    private void postStacktraceRequest(VTrackWebService webService, HttpRequest requestToProcess, DatabaseHandler databaseHandler) throws IOException, VGException {
        try {
            webService.postStacktraceSynchronous(requestToProcess.url, new ReportResponseHandler(this, databaseHandler, requestToProcess), AppContext.getContext());
        } catch (IOException | VGException e) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(563, -ENCODED_STRINGS[4], ENCODED_STRINGS[625]) + e.getMessage(), false);
            throw e;
        }
    }

    /**
     * Reads the stored sync checkpoint timestamp, or 0 if there is none.
     */
    private long getLastSyncTime() {
        // Returns 0 when preferences is null, the value is missing or empty, or it does not parse
        // as a long, because the parse error is swallowed; isCooldownElapsed treats 0 as having no
        // checkpoint.
        long last_sync_time = 0;
        try {
            String cp = preferences != null ? preferences.get(decryptString(759, ENCODED_STRINGS[170], ENCODED_STRINGS[211])) : null;
            if (cp != null && (cp.length() > 0)) {
                last_sync_time = Long.valueOf(cp);
            }
        } catch (Exception ignored) {
        }
        return last_sync_time;
    }

    /**
     * If returns true, then:
     * 1- the last sync time is at least two minutes old
     * 2- OR no sync checkpoint is stored.
     */
    private boolean isCooldownElapsed(long last_sync_time) {
        // Non-positive values, including the 0 from getLastSyncTime, mean no cooldown applies.
        if (last_sync_time > 0) {
            // Example: with a checkpoint at T, a time of T + 90000 gives 90000, below 120000, so
            // the result is false; at T + 120000 the cooldown has passed. A clock set back before
            // T gives a negative difference and keeps returning false.
            if ((System.currentTimeMillis() - last_sync_time) >= 120000L) {
                decryptString(ENCODED_STRINGS[63], -ENCODED_STRINGS[4], ENCODED_STRINGS[42]);
                decryptString(696, ENCODED_STRINGS[49] - 1, ENCODED_STRINGS[146]);
                try {
                    // Once expired, the checkpoint is removed, so the next run skips this
                    // comparison; if removal fails, the error is ignored and the expired value
                    // still passes next time.
                    preferences.remove(decryptString(759, ENCODED_STRINGS[170], ENCODED_STRINGS[211])); //resetting sync checkpoint
                } catch (Exception ignored) {
                }
                return true;
            }
            return false;
        }
        return true;
    }

}
