/*
 * Sends device, application, stack-trace, threat, heartbeat and sync-check payloads to the server
 * in three ways: synchronously on the caller's thread, on a new background thread through a task
 * object, or by queuing an HttpRequest in the database and waking ProcessHttpRequestIntentService.
 * Most posting paths first require AppContext.vtrackStatus to be 1, and otherwise return without
 * any callback. The sync-style methods share one SecurePreferences entry as a last-sync marker:
 * success writes "-1", failure writes the current epoch in milliseconds, and postDataSyncCheck
 * reads it to decide whether a check is due. Request paths, preference keys and log text all come
 * from decodeString, which rebuilds strings from the byte table __in.
 */
package com.caldefen.android.internal.vguard.webservice;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.caldefen.android.AppContext;
import com.caldefen.android.Callback2;
import com.caldefen.android.InfoSerializer;
import com.caldefen.android.AppInfo;
import com.caldefen.android.SyncRequestBody;
import com.caldefen.android.ThreatReport;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.UpdateListener;
import com.caldefen.android.VTrackRequestTask;
import com.caldefen.android.CrashReportHandler;
import com.caldefen.android.StacktraceUploadTask;
import com.caldefen.android.PayloadPostTask;
import com.caldefen.android.ReportSendTask;
import com.caldefen.android.ErrorReportTask;
import com.caldefen.android.FirmwareFetcher;
import com.caldefen.android.ProfileFetcher;
import com.caldefen.android.SignatureFetcher;
import com.caldefen.android.ApplicationFetcher;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.secure.net.DataSyncCheckRespond;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.secure.net.SendThreatInfoRespondModel;
import com.caldefen.android.vguard.OTAUpdateCheck;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Instances carry no fields of their own. Each call works from the static fields below, AppContext
 * and SecurePreferences, and the instance is passed to the worker tasks it starts.
 */
public class VTrackWebService {

    /**
     * Public and mutable, so any caller may change it. In this class it is only written, never
     * read.
     */
    public static int maxRetriesTime = 2;

    // Encoded string table

    public static final byte[] __in = new byte[0];

    // Mixed into some of the string table offsets
    public static int decodeSeed = 37;

    /**
     * One shared Gson instance serialises the threat reports and parses the threat-info and
     * data-sync replies. Gson instances are thread-safe, so the worker threads may share it.
     */
    public static final Gson gson = new Gson();


    /**
     * Rebuilds a string of len + 1 characters from the table. The first character is 116 - mult,
     * and each next one adds the table byte at base + 5, base + 6 and so on, plus one, so exactly
     * len table entries are read. With len 2 the loop stores three values and reads __in[base + 5]
     * and __in[base + 6].
     */
    public static String decodeString(int base, int len, int mult) {
        byte[] bs = new byte[len + 1];
        int p = base + 5;
        int val = 116 - mult;
        for (int i = 0; ; i++) {
            // The running int is narrowed to its low eight bits, so sums outside the byte range
            // wrap instead of failing.
            bs[i] = (byte) val;
            // Breaking before the add means the last stored value never reads a table entry past
            // the len entries used.
            if (i == len) break;
            val += __in[p++] + 1;
        }
        // The hibyte constructor with 0 maps each byte to the char of its unsigned value, 0 to
        // 255, with no charset involved. intern makes repeated decodes of one string return the
        // same instance.
        return (new String(bs, 0)).intern();
    }


   /**
    * Treats a response as valid when Utility.verifyChecksum accepts it, first stripping a
    * two-character suffix if it matches either of two decoded markers. Null or blank input returns
    * false without calling verifyChecksum.
    */
   public static boolean checkResponse(String response) {
        boolean checkResponse = false;
        if (response != null && response.trim().length() > 0) {
            String responseChecksum = "";
            try {
                // For a one-character response, length - 2 is -1, so substring throws. The catch
                // leaves the suffix empty, and the final else branch verifies the whole text.
                responseChecksum = response.substring(response.length() - 2);
            } catch (IndexOutOfBoundsException e) {

            } // Either no checksum included, or checksum broken
            if (responseChecksum != null && responseChecksum.length() == 2) {

                // Only a recognised suffix is cut off; any other last two characters stay part of
                // what verifyChecksum sees.
                if (responseChecksum.equals(decodeString(1140, __in[171], __in[356])) || responseChecksum.equals(decodeString(837, __in[171], __in[356]))) {

                    try {
                        // For example, a 10-character response ending in a marker has only its
                        // first 8 characters verified.
                        checkResponse = Utility.verifyChecksum(response.substring(0, response.length() - 2));
                    } catch (IndexOutOfBoundsException e) {
                        checkResponse = Utility.verifyChecksum(response);
                    }

                } else {
                    checkResponse = Utility.verifyChecksum(response);
                }

            } else {
                checkResponse = Utility.verifyChecksum(response);

            }
        }
        return checkResponse;
    }

    /**
     * Negative input falls back to 2 and the chosen value is logged, so -5 stores 2 while 0 stores
     * 0.
     */
    public static void setMaximumNetworkRetryTime(int maxNoOfRetry) {
        if (maxNoOfRetry < 0) {
            maxRetriesTime = 2;
        } else {
            maxRetriesTime = maxNoOfRetry;
        }

        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1673, -__in[2884], __in[171]) + maxRetriesTime, false);
    }


    /**
     * Runs a SignatureFetcher on a new named thread with a CrashReportHandler for uncaught
     * exceptions, and returns before the fetch finishes. When vtrackStatus is not 1, the handler
     * receives nothing.
     */
    @Deprecated
    public void getSignature(List properties, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {

        if (AppContext.vtrackStatus == 1) {
            Thread thread =
                    new Thread(
                            new SignatureFetcher(this, properties, paramContext, vtrackResponseHandler));
            thread.setName(decodeString(648, __in[325], __in[55]));
            thread.setUncaughtExceptionHandler(new CrashReportHandler(this, paramContext));
            thread.start();
        }
    }

    /**
     * Same pattern as getSignature, using a FirmwareFetcher.
     */
    @Deprecated
    public void getFirmware(List properties, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {

        if (AppContext.vtrackStatus == 1) {
            Thread thread =
                    new Thread(
                            new FirmwareFetcher(this, properties, paramContext, vtrackResponseHandler));
            thread.setName(decodeString(1184, __in[158], __in[55]));
            thread.setUncaughtExceptionHandler(new CrashReportHandler(this, paramContext));
            thread.start();
        }
    }

    /**
     * Same pattern as getSignature, using a ProfileFetcher.
     */
    @Deprecated
    public void getProfile(List properties, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {


        if (AppContext.vtrackStatus == 1) {
            Thread thread =
                    new Thread(
                            new ProfileFetcher(this, properties, paramContext, vtrackResponseHandler));
            thread.setName(decodeString(1200, __in[747], __in[55]));
            thread.setUncaughtExceptionHandler(new CrashReportHandler(this, paramContext));
            thread.start();
        }
    }


    /**
     * Same thread-plus-CrashReportHandler pattern, handing the application text to an
     * ApplicationFetcher.
     */
    public void postApplication(String appInfo, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {
        if (AppContext.vtrackStatus == 1) {
            Thread thread =
                    new Thread(
                            new ApplicationFetcher(this, appInfo, paramContext, vtrackResponseHandler));

            thread.setName(decodeString(1373, __in[191], __in[8]));
            thread.setUncaughtExceptionHandler(new CrashReportHandler(this, paramContext));
            thread.start();
        }
    }

    /**
     * Needs both vtrackStatus 1 and AppContext.stacktraceEnabled. The thread is named but gets no
     * CrashReportHandler.
     */
    public void postStacktrace(String appInfo, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {
        if (AppContext.vtrackStatus == 1 && AppContext.stacktraceEnabled) {
            Thread thread =
                    new Thread(
                            new StacktraceUploadTask(this, appInfo, paramContext, vtrackResponseHandler));
            thread.setName(decodeString(956, __in[32], __in[8]));
            thread.start();
        }
    }

    /**
     * Checks connectivity first. Without a network it logs and calls dispatchOtaResponse with a
     * null body on the caller's thread, so handlers must accept null. With a network but a
     * vtrackStatus other than 1, nothing is called back.
     */
    public void getOTAUpdate(OTAUpdateCheck otaUpdateCheck, List properties, VTrackResponseHandler vtrackResponseHandler, Context paramContext) {
        if (Utility.isNetworkAvailable(paramContext)) {
            if (AppContext.vtrackStatus == 1) {
                Thread thread =
                        new Thread(
                                new VTrackRequestTask(this, otaUpdateCheck, properties, paramContext,
                                        vtrackResponseHandler));
                // The enum value's text is appended to the decoded thread name, giving each update
                // type its own thread name.
                thread.setName(decodeString(838, __in[144], __in[55]) + otaUpdateCheck);
                thread.setUncaughtExceptionHandler(new CrashReportHandler(this, paramContext));
                thread.start();
            }
        } else {
            AppContext.databaseHandler.log(AppContext.deviceId, otaUpdateCheck + decodeString(836, __in[171], __in[736]) + decodeString(2643, __in[191], -__in[845]), false);
            dispatchOtaResponse(otaUpdateCheck, vtrackResponseHandler, null);
        }
    }


    /**
     * Queues the payload as a POST in the database instead of sending it, then asks
     * ProcessHttpRequestIntentService to work through the queue. The path is the same one
     * postApplicationSynchronous posts to.
     */
    public void saveApplication(String appInfo, Context paramContext) {

        if (AppContext.vtrackStatus == 1) {

            // With decodeSeed at 37 (0x25), decodeSeed | 0xb10 is 0xb35. Changing decodeSeed moves
            // this offset and every other one built the same way.
            AppContext.databaseHandler.addHttpRequest(new HttpRequest(decodeString(decodeSeed | 0xb10, __in[384], __in[32]), appInfo, HttpRequest.HttpMethod.POST.getIndex()));

            // The service is woken only after the insert, so the request is already stored when
            // the service starts.
            ProcessHttpRequestIntentService.enqueueWork(paramContext);
        }
    }


    /**
     * Same gates as postStacktrace. The queued path matches the one postStacktraceSynchronous
     * posts to.
     */
    public void saveStacktrace(String appInfo, Context paramContext) {
        if (AppContext.vtrackStatus == 1 && AppContext.stacktraceEnabled) {

            AppContext.databaseHandler.addHttpRequest(new HttpRequest(decodeString(decodeSeed | 0x450, __in[9], __in[171]), appInfo, HttpRequest.HttpMethod.POST.getIndex()));

            ProcessHttpRequestIntentService.enqueueWork(paramContext);
        }
    }


    /**
     * Posts on the calling thread to AppContext.serverUrl. The UTF-8 body goes to
     * onStacktraceResponse only when the response code's decimal text starts with a decoded
     * prefix. Other codes are dropped silently, and network failures propagate as IOException or
     * VGException.
     */
    public void postStacktraceSynchronous(String appInfo, VTrackResponseHandler vtrackResponseHandler, Context context) throws VGException, IOException, IllegalStateException {
        if ((AppContext.vtrackStatus == 1) && (AppContext.stacktraceEnabled)) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(2609, __in[73], __in[158]);

            Response response =
                    SecureHttpUrlConnection.post_urlconnection(
                            AppContext.serverUrl,
                            decodeString(decodeSeed | 0x450, __in[9], __in[171]),
                            decodeString(720, __in[747], __in[32]),
                            appInfo.toString(),
                            context,
                            null);

            // Concatenating with the empty string turns the int code into its decimal text, so
            // startsWith can test its leading digits.
            if (("" + response.responseCode).startsWith(decodeString(1140, __in[0], __in[529]))) {
                vtrackResponseHandler.onStacktraceResponse(
                        new String(response.response, StandardCharsets.UTF_8));
            }
        }

    }

    /**
     * Same flow as postStacktraceSynchronous, but to the application path used by saveApplication,
     * with the body going to onApplicationResponse. Only vtrackStatus 1 is required.
     */
    public void postApplicationSynchronous(String appInfo, VTrackResponseHandler vtrackResponseHandler, Context context) throws VGException, IOException, IllegalStateException {
        if (AppContext.vtrackStatus == 1) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(1105, -__in[261], __in[158]);

            Response response =
                    SecureHttpUrlConnection.post_urlconnection(
                            AppContext.serverUrl,
                            decodeString(decodeSeed | 0xb10, __in[384], __in[32]),
                            decodeString(720, __in[747], __in[32]),
                            appInfo.toString(),
                            context,
                            null);

            if (("" + response.responseCode).startsWith(decodeString(1140, __in[0], __in[529]))) {
                vtrackResponseHandler.onApplicationResponse(
                        new String(response.response, StandardCharsets.UTF_8));
            }

        }

    }


    /**
     * Posts device info to AppContext.syncServerUrl and returns whether the server answered with a
     * 2xx code. Returns false both on other codes and when vtrackStatus is not 1, but only the
     * first case writes a failure time.
     */
    public boolean postDeviceInfoSynchronous(String deviceInfo, Context context) throws VGException, IOException {

        SecurePreferences prefs = SecurePreferences.getInstance(AppContext.getContext());

        if (AppContext.vtrackStatus == 1) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(2548, __in[1324], __in[1034]);
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0xad8, -__in[114], __in[171]) + deviceInfo, true);
            Response response =
                    SecureHttpUrlConnection.post_urlconnection(
                            AppContext.syncServerUrl,
                            decodeString(decodeSeed | 0x410, __in[61], __in[0]),
                            decodeString(720, __in[747], __in[32]),
                            deviceInfo,
                            context,
                            null);
            decodeString(2420, __in[747], __in[17]);
            decodeString(2573, __in[38], __in[1034]);
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2242, __in[898], __in[1034]) + response.responseCode, true);

            // Any code from 200 to 299 counts as success here, unlike the app-info and mics posts,
            // which need exactly 200.
            if (response.responseCode >= 200 && response.responseCode < 300) {


                // On success a flag is stored and the shared last-sync entry is reset to "-1",
                // which postDataSyncCheck reads as nothing pending.
                prefs.put(decodeString(139, __in[1145], __in[325]), decodeString(2489, __in[108], __in[524]));
                prefs.put(decodeString(2193, -__in[131], __in[325]), "-1");

                return true;
            } else {
                // On failure the current time in milliseconds is stored, so postDataSyncCheck can
                // measure the wait from it.
                long epoch = System.currentTimeMillis();
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0xa42, __in[1781], __in[8]) + epoch, true);
                prefs.put(decodeString(2193, -__in[131], __in[325]), String.valueOf(epoch));

            }
        }
        return false;

    }


    /**
     * Posts the report to AppContext.serverUrl and logs the status. Only 200 or 204 reach
     * onThreatReportResponse, which receives the body decoded as UTF-8.
     */
    public void postActivationThreatReportSynchronous(String report, VTrackResponseHandler vtrackResponseHandler, Context context) throws VGException, IOException, IllegalStateException {
        if (AppContext.vtrackStatus == 1) {
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(602, __in[423], __in[158]), true);

            Response response =
                    SecureHttpUrlConnection.post_urlconnection(
                            AppContext.serverUrl,
                            decodeString(1047, __in[17], __in[32]),
                            decodeString(720, __in[747], __in[32]),
                            report.toString(),
                            context,
                            null);
            int status = response.responseCode;
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(529, -__in[246], __in[1034]) + status, true);
            if (status == 200 || status == 204) {

                vtrackResponseHandler.onThreatReportResponse(
                        new String(response.response, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Queued counterpart of postActivationThreatReportSynchronous, using the same path.
     */
    public void saveActivationThreatReport(String report,  Context context) {
        if (AppContext.vtrackStatus == 1) {

            AppContext.databaseHandler.addHttpRequest(new HttpRequest(decodeString(1047, __in[17], __in[32]), report, HttpRequest.HttpMethod.POST.getIndex()));

            ProcessHttpRequestIntentService.enqueueWork(context);
        }
    }


    /**
     * Posts app info only when its SHA-256 hash differs from the last one the server accepted, or
     * when isForceUpdate is true. The hash is taken over InfoSerializer's JSON of appInfo, so any
     * field change that alters that JSON triggers a new post.
     */
    public void postAppInfoSynchronous(AppInfo appInfo, Context context, boolean isForceUpdate) throws VGException, IOException {

        try {
            String adHash =
                    Utility.hash(InfoSerializer.toJson(appInfo), SHAMode.SHA256);

            // The request body carries the hash alongside the app info, the customer id as text
            // and the device id.
            SyncRequestBody syncOTARequestBody = new SyncRequestBody();
            syncOTARequestBody.adHash = adHash;
            syncOTARequestBody.appInfo = appInfo;
            syncOTARequestBody.customerId = String.valueOf(AppContext.customerId);
            syncOTARequestBody.deviceId = AppContext.deviceId;
            String syncOTARequestBodyJsonPayLoad = InfoSerializer.toJson(syncOTARequestBody);

            decodeString(2420, __in[747], __in[17]);
            decodeString(decodeSeed | 0x7c0, __in[1682], __in[1034]);

            SecurePreferences prefs = SecurePreferences.getInstance(AppContext.getContext());
            // Holds the hash stored after the last 200 reply; it is null until the first success.
            String disabledOTA = prefs.get(decodeString(1872, __in[1078], __in[325]));
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0x99a, __in[366], __in[1034]) + disabledOTA, true);
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(402, __in[366], __in[1034]) + adHash, true);

            // post when the app info hash changed or the update is forced
            if (disabledOTA == null || !disabledOTA.equals(adHash) || isForceUpdate) {
                // Example: a stored hash equal to adHash with isForceUpdate false skips the post
                // entirely, writing neither success nor failure state.
                Response response = SecureHttpUrlConnection.post_urlconnection(
                        AppContext.syncServerUrl,
                        decodeString(1840, __in[550], __in[0]),
                        decodeString(720, __in[747], __in[32]),
                        syncOTARequestBodyJsonPayLoad, context,
                        null);

                decodeString(2420, __in[747], __in[17]);
                decodeString(2456, __in[524], __in[1034]);
                int status = response.responseCode;
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1916, __in[149], __in[1034]) + status, true);

                // Only exactly 200 counts. On it the new hash is stored, so unchanged info isn't
                // sent again, and the last-sync entry is reset.
                if (response.responseCode == 200) {

                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1256, __in[328], __in[1034]) + adHash, true);

                    prefs.put(decodeString(1872, __in[1078], __in[325]), adHash); // disabledOTA
                    prefs.put(decodeString(2193, -__in[131], __in[325]), "-1");

                } else {
                    // Any other code records the failure time but keeps the old hash, so the next
                    // call posts again.
                    long epoch = System.currentTimeMillis();
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0xa42, __in[1781], __in[8]) + epoch, true);
                    prefs.put(decodeString(2193, -__in[131], __in[325]), String.valueOf(epoch));
                }


            }


        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider is only printed: nothing is posted and no sync state
            // changes.
            e.printStackTrace();
        }
    }

    /**
     * Sends the JSON until one 200 arrives. After that a flag value is stored, and later calls
     * find it and skip the post. The flag is read and logged before the vtrackStatus check.
     */
    public void postMicsInfoSynchronous(String micsInfoJson, Context context) throws VGException, IOException {
        SecurePreferences prefs = SecurePreferences.getInstance(AppContext.getContext());
        String disabledMics = prefs.get(decodeString(decodeSeed | 0x508, -__in[2884], __in[325]));
        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1804, __in[38], __in[8]) + disabledMics, true);
        if (AppContext.vtrackStatus == 1) {
            // The value compared here is the same one written on success, so only a missing entry
            // or an earlier non-200 answer leads to another attempt.
            if (disabledMics == null || !disabledMics.equals(decodeString(2489, __in[108], __in[524]))) {

                if (true) {
                    decodeString(2420, __in[747], __in[17]);
                    decodeString(735, -__in[826], __in[1034]);
                }

                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0xa8a, __in[356], __in[1034]) + micsInfoJson, true);
                Response response =
                        SecureHttpUrlConnection.post_urlconnection(
                                AppContext.syncServerUrl,
                                decodeString(876, __in[524], __in[0]),
                                decodeString(720, __in[747], __in[32]),
                                micsInfoJson,
                                context,
                                null);

                if (true) {
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1150, __in[73], __in[1034]), true);
                }

                int status = response.responseCode;
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2132, __in[149], __in[1034]) + status, true);

                // Non-200 answers change nothing, not even the shared last-sync entry, so a
                // failure here never makes postDataSyncCheck due.
                if (response.responseCode == 200) {
                    prefs.put(decodeString(decodeSeed | 0x508, -__in[2884], __in[325]), decodeString(2489, __in[108], __in[524]));
                }
            }
        }
    }


    /**
     * Posts the installed-app report first. Depending on the status code inside the reply, it then
     * either marks every stored threat record synchronised at once or follows up with the
     * unknown-app report to the same path. Network failures are thrown to the caller.
     */
    public void postThreatInfoSynchronous(ThreatReport installed, ThreatReport unknown, Context context) throws VGException, IOException {


        // Get Installed Threat Data
        String installedApps = gson.toJson(installed);
        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2364, -__in[114], __in[171]) + installedApps, true);
        // Post Installed Threat Data
        if (true) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(265, __in[38], __in[171]);
        }

        SecurePreferences prefs = SecurePreferences.getInstance(AppContext.getContext());

        Response response =
                SecureHttpUrlConnection.post_urlconnection(
                        AppContext.syncServerUrl,
                        decodeString(93, __in[1710], __in[0]),
                        decodeString(720, __in[747], __in[32]),
                        installedApps,
                        context,
                        null);

        if (true) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(2912, __in[16], __in[171]);
        }
        int status = response.responseCode;
        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0x590, __in[529], __in[171]) + status, true);

        // A 200 on the first post resets the last-sync entry before the body is parsed, so a later
        // failure of the unknown-app post leaves it at "-1".
        if (status == 200) {

            prefs.put(decodeString(2193, -__in[131], __in[325]), "-1");

            // new String without a charset uses the platform default, which is UTF-8 on Android.
            String installedResponse = new String(response.response);

            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(__in[0], __in[0] | 0x3c, __in[171]) + installedResponse, true);

            SendThreatInfoRespondModel obj = gson.fromJson(installedResponse, SendThreatInfoRespondModel.class);

            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0x5d2, __in[529], __in[171]) + obj.statusCode, true);

            // statusCode arrives as text. A non-numeric value throws NumberFormatException out of
            // this method, after the last-sync reset above.
            int scanResponseStatusCode = Integer.parseInt(obj.statusCode);
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(758, __in[381], __in[171]) + scanResponseStatusCode, true);

            // Status 7011 on the installed report skips the second post; any other value sends the
            // unknown-app report.
            if (scanResponseStatusCode != 7011) {
                // Get Unknown Data
                String unknownApps = gson.toJson(unknown);
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1593, __in[356], __in[171]) + unknownApps, true);

                // Post Unknown Data
                Response unknownAppsResponse =
                        SecureHttpUrlConnection.post_urlconnection(
                                AppContext.syncServerUrl,
                                decodeString(93, __in[1710], __in[0]),
                                decodeString(720, __in[747], __in[32]),
                                unknownApps,
                                context,
                                null);

                int unknownStatus = unknownAppsResponse.responseCode;
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0x98, -__in[152], __in[171]) + unknownStatus, true);

                // Only a 200 whose parsed status is 7011 marks the records. Other outcomes of this
                // second post write no failure time.
                if (unknownStatus == 200) {

                    String unknownAppsResponseString = new String(unknownAppsResponse.response);
                    SendThreatInfoRespondModel unknownappsObj = gson.fromJson(unknownAppsResponseString, SendThreatInfoRespondModel.class);
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2959, -__in[22], __in[171]) + unknownAppsResponseString, true);
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(455, -__in[22], __in[171]) + unknownappsObj.statusCode, true);

                    int unknownAppResponseStatusCode = Integer.parseInt(unknownappsObj.statusCode);

                    if (unknownAppResponseStatusCode == 7011) {

                        // Each record returned by getThreatRecords is flagged and written back one
                        // at a time; the loop does not consult the posted reports.
                        for (ThreatRecord x : AppContext.databaseHandler.getThreatRecords()) {


                            x.synchronised = true;
                            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2043, 89, __in[171]) + gson.toJson(x), true);
                            AppContext.databaseHandler.updateThreatRecord(x);

                        }
                        prefs.put(decodeString(2193, -__in[131], __in[325]), "-1");
                    }


                }
            } else {

                // Same marking as the branch above, reached directly when the first reply already
                // carries 7011.
                for (ThreatRecord x : AppContext.databaseHandler.getThreatRecords()) {

                    x.synchronised = true;
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1721, __in[875], __in[171]) + gson.toJson(x), true);
                    AppContext.databaseHandler.updateThreatRecord(x);

                }

                prefs.put(decodeString(2193, -__in[131], __in[325]), "-1");
            }
        } else {
            // A non-200 on the first post records the failure time for postDataSyncCheck.
            long epoch = System.currentTimeMillis();
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1393, __in[161], __in[171]) + epoch, true);
            prefs.put(decodeString(2193, -__in[131], __in[325]), String.valueOf(epoch));
        }


    }


    /**
     * Posts the report to the heartbeat path on AppContext.syncServerUrl. A 200 or 204 hands the
     * UTF-8 body to onThreatReportResponse, the same callback the activation report uses.
     */
    public void postHeatBeatSynchronous(String report, VTrackResponseHandler vtrackResponseHandler, Context context) throws VGException, IOException {
        if (AppContext.vtrackStatus == 1) {
            if (true) {
                decodeString(2420, __in[747], __in[17]);
                decodeString(2890, __in[1682], __in[8]);
            }
            Response response =
                    SecureHttpUrlConnection.post_urlconnection(
                            AppContext.syncServerUrl,
                            decodeString(2787, -__in[1694], __in[0]),
                            decodeString(720, __in[747], __in[32]),
                            report,
                            context,
                            null);

            if (true) {
                decodeString(2420, __in[747], __in[17]);
                decodeString(__in[149] - 1, __in[524], __in[8]);
            }
            int status = response.responseCode;
            // The status is only logged and tested; neither outcome writes any sync state.
            AppContext.databaseHandler.log(AppContext.deviceId, decodeString(2305, __in[104], __in[1034]) + status, true);            if (status == 200 || status == 204) {

                vtrackResponseHandler.onThreatReportResponse(
                        new String(response.response, StandardCharsets.UTF_8));
            }
        }
    }


    /**
     * Logs vtrackStatus before testing it, so a skipped heartbeat still leaves a log entry. The
     * queued POST uses the same path as postHeatBeatSynchronous.
     */
    public void saveHeartBeat(String report, Context context) {
        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(decodeSeed | 0x49a, -__in[1077], __in[38]) + AppContext.vtrackStatus, true);

        if (AppContext.vtrackStatus == 1) {
            AppContext.databaseHandler.addHttpRequest(new HttpRequest(decodeString(2787, -__in[1694], __in[0]), report, HttpRequest.HttpMethod.POST.getIndex()));
            ProcessHttpRequestIntentService.enqueueWork(context);
        }

    }

    /**
     * Posts the customer exception list download request on a background thread.
     *
     * @param utility            listener handed to the background task
     * @param payLoadBytes       the request payload
     * @param applicationContext Application context.
     */
    public void postDownloadCustomerExceptionList(String payLoadBytes, UpdateListener utility, Context applicationContext) {
        // The thread is unnamed and has no uncaught-exception handler. The listener is handed to
        // ReportSendTask, and this method returns at once without reporting anything itself.
        if (AppContext.vtrackStatus == 1) {
            new Thread(new ReportSendTask(this, payLoadBytes, applicationContext, utility)).start();
        }
    }

    /**
     * Same pattern as postDownloadCustomerExceptionList, using a PayloadPostTask.
     */
    public void postDownloadCucKooFilterSignature(String payLoadBytes, UpdateListener utility, Context applicationContext) {
        if (AppContext.vtrackStatus == 1) {
            new Thread(new PayloadPostTask(this, payLoadBytes, applicationContext, utility)).start();
        }
    }


    /**
     * Same pattern as postDownloadCustomerExceptionList, using an ErrorReportTask.
     */
    public void postUpdateCheckCFSExceptionList(String payLoadBytes, UpdateListener utility, Context applicationContext) {

        if (AppContext.vtrackStatus == 1) {
            new Thread(new ErrorReportTask(this, payLoadBytes, applicationContext, utility)).start();
        }
    }


    /**
     * Asks the sync server what needs resending, but only after a recorded failure: the last-sync
     * entry must hold a time, not null or "-1", at least one sync interval old. On a 200 reply it
     * maps the reply's three status fields onto the callback.
     */
    public void postDataSyncCheck(String postStr, Context applicationContext, Callback2 inCallback) throws VGException {

        SecurePreferences prefs = SecurePreferences.getInstance(AppContext.getContext());
        String lastSync_postDataSyncCheck = prefs.get(decodeString(2193, -__in[131], __in[325]));

        AppContext.databaseHandler.log(AppContext.deviceId, decodeString(849, __in[745], __in[8]) + lastSync_postDataSyncCheck, true);
        long longLast = -1;
        if (lastSync_postDataSyncCheck == null) {
            longLast = -1;
        } else {
            // A stored value that isn't a whole number throws NumberFormatException to the caller.
            longLast = Long.parseLong(lastSync_postDataSyncCheck);
        }


        long epoch = System.currentTimeMillis();
        // The interval is kept in seconds; the default of 1440 minutes times 60 is 86400, one day.
        int regularCheckingInterval = 1440 * 60;
        if (AppContext.syncIntervalMinutes != null && AppContext.syncIntervalMinutes.length() > 0) {
            try {
                // For example, syncIntervalMinutes "30" gives 1800 seconds. Text such as "abc"
                // throws, is caught and logged, and the one-day default stays.
                regularCheckingInterval = Integer.parseInt(AppContext.syncIntervalMinutes) * 60;
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(909, __in[16], __in[8]) + regularCheckingInterval, true);

            } catch (Exception e) {
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(975, __in[1781], __in[8]) + regularCheckingInterval, true);
            }
        }

        if (true) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(2435, __in[384], __in[8]);
        }

        // Milliseconds since the recorded failure, reduced to whole seconds to match the interval.
        long diff2 = (epoch - longLast) / 1000;
        if (true) {
            decodeString(2420, __in[747], __in[17]);
            decodeString(decodeSeed | 0x108, -__in[845], __in[8]);
        }

        // Both null and "-1" leave longLast at -1, so after a success, or with no history, no
        // request is made.
        if (AppContext.vtrackStatus == 1 && longLast > -1) {


            // Example: a failure stored 90000000 ms ago gives 90000 s, which passes the 86400
            // default. One stored 3600000 ms ago gives 3600 s, and the method returns without
            // posting.
            if (diff2 >= regularCheckingInterval) {

                if (true) {
                    decodeString(2420, __in[747], __in[17]);
                    decodeString(122, __in[325], __in[1034]);
                }
                Response response = SecureHttpUrlConnection.post_urlconnection(
                        AppContext.syncServerUrl,
                        decodeString(339, __in[745], __in[0]),
                        decodeString(720, __in[747], __in[32]),
                        postStr,
                        applicationContext,
                        null);


                if (true) {
                    decodeString(2420, __in[747], __in[17]);
                    decodeString(decodeSeed | 0x648, __in[61], __in[1034]);
                }
                int status = response.responseCode;
                AppContext.databaseHandler.log(AppContext.deviceId, decodeString(665, __in[2069], __in[1034]) + status, true);
                // Non-200 answers leave the last-sync time untouched. Since the elapsed time only
                // grows, the next call posts again right away.
                if (response.responseCode == 200) {
                    String tmpRespond = new String(response.response);

                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(1977, __in[1078], __in[1034]) + tmpRespond, true);


                    DataSyncCheckRespond obj = gson.fromJson(tmpRespond, DataSyncCheckRespond.class);


                    // The three checks are independent, so one reply can fire onComplete, onCancel
                    // and onError in that order. onError is always called on this path: with 1
                    // when syncStatus is 0, and with 0 otherwise.
                    if (obj.deviceInfoStatus == 0) {
                        inCallback.onComplete();
                    }
                    if (obj.appInfoStatus == 0) {
                        inCallback.onCancel();
                    }
                    if (obj.syncStatus == 0) {
                        inCallback.onError(1);
                    } else {
                        inCallback.onError(0);
                    }
                }

            }

        }
    }


    // Lets the request tasks hand an OTA response back through this service.
    public static void deliverOtaResponse(VTrackWebService service, OTAUpdateCheck otaUpdateCheck,
                                          VTrackResponseHandler vtrackResponseHandler, String otaResponse) {
        // Forwards to dispatchOtaResponse on whatever thread calls it, so the handler runs on that
        // thread.
        dispatchOtaResponse(otaUpdateCheck, vtrackResponseHandler, otaResponse);
    }

    public static boolean isResponseValid(String response) {
        return checkResponse(response);
    }

    /**
     * Routes a response to the handler method for its update type. Only the signature handler is
     * guarded, so exceptions from the firmware or profile handlers reach the caller. A null update
     * type throws NullPointerException from the switch.
     */
    public static void dispatchOtaResponse(OTAUpdateCheck otaUpdateCheck,
                                           VTrackResponseHandler vtrackResponseHandler, String otaResponse) {

        switch (otaUpdateCheck) {
            case FIRMWARE:
                vtrackResponseHandler.onFirmwareResponse(otaResponse);
                break;
            case SIGNATURE:
                try {
                    vtrackResponseHandler.onSignatureResponse(otaResponse);
                } catch (Exception e) {
                    AppContext.databaseHandler.log(AppContext.deviceId, decodeString(366, __in[38], __in[38]) + e.getMessage(), true);
                }
                break;
            case PROFILE:
                vtrackResponseHandler.onProfileResponse(otaResponse);
                break;
            // Any other update type is ignored and the handler receives nothing.
            default:
                break;
        }
    }


}
