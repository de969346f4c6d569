/*
 * Holds a server configuration parsed from JSON and publishes threat results as local broadcasts.
 * The configuration holds a user id, a token, a server time, optional extra info, a TTL in
 * seconds, and a map from threat class to score. broadcastThreats drops duplicate threats,
 * converts them and sends one intent with the list, severity, ids and an expiry time. For severity
 * 2 or 3 without the dialog queue, it also arms one Timer that runs ExitTask, and ExitTask clears
 * that timer when done. parseConfig then checks the time since a stored timestamp against the TTL
 * and, inside the window, reports severity 3 directly or through DialogQueue.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGuardFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatNotifier {

    public static final byte[] keyTable = {};
    /**
     * Used as the count argument to decodeString and inside two key expressions.
     */
    public static int threshold = 39;
    public final Context context;
    public final SecurePreferences securePrefs;
    /**
     * Keys are threat classes as decimal strings and values are Integer scores, filled by
     * parseConfig; this is the shape maxScore expects.
     */
    public final HashMap threatScores;

    /**
     * Multiplied by 1000 in int arithmetic before widening, so values above 2147483 overflow.
     */
    public int ttlSeconds;

    public String userId = "";
    public String sessionToken = "";
    public String serverTime = "";
    public String extraInfo = "";

    /**
     * Non-null while an ExitTask is pending; it gates scheduling in broadcastThreats.
     */
    public Timer timer;
    public int unusedCounter = 0;

    public ThreatNotifier(Context context) {
        this.context = context;
        this.securePrefs = SecurePreferences.getInstance(this.context);
        this.threatScores = new HashMap<>();
    }

    // Decodes an obfuscated string from the key table.
    public static String decodeString(int count, int offset, int key) {
        byte[] table = keyTable;
        // The result is count + 1 bytes long. The first byte is 118 - offset, and each later byte
        // adds the next table byte plus 1, reading from table[key + 4] onward. For example, count
        // 2 gives three bytes and reads table[key + 4] and table[key + 5]. A count of -1 makes
        // chars[0] throw.
        byte[] chars = new byte[count + 0x1];
        int tableStart = key + 4;

        int keyVal = 118 - offset;
        int offsetIdx;

        for (offsetIdx = 0; ; offsetIdx++) {
            chars[offsetIdx] = (byte) keyVal;
            if (offsetIdx == chars.length - 1) {
                break;
            }
            keyVal = keyVal + table[tableStart] + 1;
            tableStart++;
        }

        return new String(chars, 0).intern();
    }

    public static Timer getTimer(ThreatNotifier arg) {
        return arg.timer;
    }

    /**
     * The second argument is ignored, and the method always returns null.
     */
    public static Timer clearTimer(ThreatNotifier arg, Timer arg0) {
        arg.timer = null;
        return null;
    }

    public void broadcastThreats(List<ThreatInfo> threatTypes, int severity, String userId, String sessionToken, long serverTime) {
        long ttl = 0;
        // The expiry is serverTime plus the TTL in milliseconds, or 0 when serverTime is not
        // positive. For example, serverTime 1000 with ttlSeconds 30 gives 31000.
        if (serverTime > 0) {
            ttl = serverTime + (this.ttlSeconds * 1000);
        }

        ArrayList<BasicThreatInfo> threats = new ArrayList<>();

        // Duplicates, as judged by ThreatInfo equality, are dropped. HashSet order is unspecified,
        // so the broadcast list order can differ from the input order.
        Set<ThreatInfo> uniqueThreatTypes = new HashSet<>(threatTypes);

        if (!uniqueThreatTypes.isEmpty()) {
            AppContext.databaseHandler.log(AppContext.logTag, decodeString(keyTable[0x23], -keyTable[0x92], 0x61), true);

            for (ThreatInfo threatInfo : uniqueThreatTypes) {
                BasicThreatInfo threat = threatInfo.toThreatInfo();
                threats.add(threat);
                String infoTag = decodeString(keyTable[0x43], keyTable[0xc7], 0x5c);
                String info = threat.getThreatInfo();
                // Each threat is logged three times under the same tag, only when
                // VGuardFactory.debug is set.
                if (VGuardFactory.debug && infoTag != null && info != null) {
                    Log.e(infoTag, info);
                }
                String nameTag = decodeString(keyTable[0x43], keyTable[0xc7], 0x5c);
                String name = threat.getThreatName();
                if (VGuardFactory.debug && nameTag != null && name != null) {
                    Log.e(nameTag, name);
                }
                String classTag = decodeString(keyTable[0x43], keyTable[0xc7], 0x5c);
                String className = ThreatInfo.lookup(threat.getThreatClass());
                if (VGuardFactory.debug && classTag != null && className != null) {
                    Log.e(classTag, className);
                }
            }
        } else {
            // An empty input still reaches the broadcast below with an empty threat list.
            AppContext.databaseHandler.log(AppContext.logTag, decodeString(keyTable[0xa4], -keyTable[0x92], 0x1ce), true);
        }

        try {
            String action = decodeString(keyTable[0x11b], keyTable[0x21], keyTable[0x21] | 0x287);
            Intent intent = new Intent(action);
            String alertsKey = decodeString(keyTable[0xa4], keyTable[0x21], keyTable[0x21] | 0x20f);
            intent.putExtra(alertsKey, true);
            intent.putParcelableArrayListExtra(decodeString(threshold, keyTable[0x21], keyTable[0x21] | 0x23d), threats);
            intent.putExtra(decodeString(keyTable[0x48], keyTable[0x7], 0x2bb), severity);
            String userIdKey = decodeString(keyTable[0xd], keyTable[0x128], 0x13e);
            intent.putExtra(userIdKey, userId);
            String tokenKey = decodeString(keyTable[0x75], keyTable[0x128], 0xb2);
            intent.putExtra(tokenKey, sessionToken);
            String ttlKey = decodeString(keyTable[0x20], keyTable[0x10], 0x98);
            intent.putExtra(ttlKey, ttl);
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);

            // The timer is armed only when the dialog queue is off, severity is 2 or 3 and no
            // timer is pending. Repeated calls within the five seconds therefore schedule just one
            // ExitTask.
            if (!AppContext.useDialogQueue && (severity == 2 || severity == 3) && this.timer == null) {
                this.timer = new Timer(decodeString(keyTable[0xd], keyTable[0x4], keyTable[0x4] | 0x18a));
                TimerTask task = new ExitTask(this);
                timer.schedule(task, 5000L);
            }
            AppContext.databaseHandler.log(AppContext.logTag, decodeString(0x38, -keyTable[0x45], 0xed), true);
        } catch (Exception e) {
            // If an exception is thrown before the timer check, no ExitTask is scheduled.
            AppContext.databaseHandler.log(AppContext.logTag, decodeString(keyTable[0x10], keyTable[0x2a], keyTable[0x2b]) + e.getMessage(), false);
        }
    }

    /**
     * Returns the highest score among the given threats that appear in config. It returns 0 when
     * none match or the set is empty, and the result is never below 0. For example, config {"3":5,
     * "7":9} with threats {"7", "8"} yields 9. A null value in config makes the unboxing throw.
     */
    public static int maxScore(Map config, Set<String> threats) {
        int maxScore = 0;

        for (String threat : threats) {
            if (config.containsKey(threat)) {
                int score = (Integer) config.get(threat);
                if (score > maxScore) {
                    maxScore = score;
                }
            }
        }

        return maxScore;
    }

    public void sendDismissBroadcast() {
        // The action and the extra key come from identical calls, so they are the same string.
        String action = decodeString(-keyTable[0x6e], keyTable[0x21], keyTable[0x21] | 0x2a0);
        Intent intent = new Intent(action);
        String key = decodeString(-keyTable[0x6e], keyTable[0x21], keyTable[0x21] | 0x2a0);
        intent.putExtra(key, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        AppContext.databaseHandler.log(AppContext.logTag, decodeString(keyTable[0x20], -keyTable[0x45], keyTable[0x96]), true);
    }

    public final boolean parseConfig(JSONObject configJson) {
        decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
        decodeString(keyTable[0x72], keyTable[0x48], 0x17b);
        try {
            decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
            decodeString(keyTable[0x3e], keyTable[0x13], 0x264);
            String jsonKey = decodeString(keyTable[0xd], keyTable[0xd], keyTable[0xd] | 0xa0);
            // userId, sessionToken and serverTime are required. A missing key jumps to the catch,
            // and fields set before it keep their new values while later ones keep their old
            // values.
            userId = configJson.getString(jsonKey);

            jsonKey = decodeString(keyTable[0x1c7], keyTable[0xd], keyTable[0xd] | 0xb4);
            sessionToken = configJson.getString(jsonKey);

            jsonKey = decodeString(keyTable[0x18], keyTable[0xd], threshold | 0x110);
            serverTime = configJson.getString(jsonKey);

            jsonKey = decodeString(keyTable[0x72], keyTable[0xd], 0x8c);
            if (configJson.has(jsonKey)) {
                extraInfo = configJson.getString(decodeString(keyTable[0x72], keyTable[0xd], 0x8c));
            } else {
                extraInfo = "";
            }

            // When the key is absent, ttlSeconds is 0, so any positive elapsed time below counts
            // as outside the window.
            jsonKey = decodeString(keyTable[0x13], keyTable[0x10], 0xd8);
            if (configJson.has(jsonKey)) {
                ttlSeconds = configJson.getInt(decodeString(keyTable[0x13], keyTable[0x10], 0xd8));
            } else {
                ttlSeconds = 0;
            }

            JSONArray configuration = configJson.getJSONArray(decodeString(keyTable[0x9], keyTable[0xe3], 0x187));
            int len = configuration.length();

            // Entries are added to threatScores without clearing it, so each call overwrites only
            // the classes it lists. Entries stored before a failure remain.
            for (int i = 0; i < len; i++) {
                JSONObject obj = configuration.getJSONObject(i);
                String classKey = decodeString(keyTable[0x13], keyTable[0x1d], 0x1a5);
                int threatClass = obj.getInt(classKey);
                String classStr = Integer.toString(threatClass);
                String scoreKey = decodeString(keyTable[0x13], keyTable[0x1c7], 0x27d);
                int threatScore = obj.getInt(scoreKey);

                this.threatScores.put(classStr, threatScore);
            }
        } catch (JSONException e) {
            decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
            decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
        }

        String userIdStr;
        String ttlStr;

        SecurePreferences prefs = securePrefs;
        String labelKey = decodeString(keyTable[0xc7], keyTable[0x21], keyTable[0x21] | 0x15b);

        // With no stored value, a decoded default is used. Long.valueOf throws
        // NumberFormatException on a non-numeric value, and that exception is not caught here.
        if (prefs.get(labelKey) != null) {
            prefs = securePrefs;
            labelKey = decodeString(keyTable[0xc7], keyTable[0x21], keyTable[0x21] | 0x15b);
            ttlStr = prefs.get(labelKey);
        } else {
            ttlStr = decodeString(keyTable[0x21], -keyTable[0xd5], 0x61);
        }

        long lastScoreTime = Long.valueOf(ttlStr);
        long currentServerMillis = lastScoreTime;

        prefs = securePrefs;
        labelKey = decodeString(keyTable[0x11b], keyTable[0x21], keyTable[0x34]);
        userIdStr = prefs.get(labelKey);

        long now = System.currentTimeMillis();
        // For example, a stored time of 1000 at now = 40000 with ttlSeconds 30 gives 39000 >
        // 30000, so the method returns false.
        long scanInterval = now - currentServerMillis;

        boolean result;
        if (scanInterval > this.ttlSeconds * 1000) {
            decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
            decodeString(keyTable[0xc], keyTable[0x48], 0x1fc);
            result = false;
        } else {
            decodeString(keyTable[0x75], keyTable[0xb0], 0xe2);
            decodeString(keyTable[0x10], keyTable[0x48], 0x125);

            if (!AppContext.useDialogQueue) {
                // userIdStr goes in the sessionToken position here and to DialogRequest below. If
                // that preference is absent, intern throws NullPointerException in this branch.
                broadcastThreats(new ArrayList<ThreatInfo>(), 3, AppContext.userId, userIdStr.intern(), lastScoreTime);
            } else {
                Context ctx = this.context;
                String title = AppContext.dialogTitle;
                DialogRequest disconnectionRequest = new DialogRequest(ctx, 3, title, userIdStr.intern(), AppContext.handler);

                DialogQueue.getInstance();
                DialogQueue.enqueue(disconnectionRequest);

                DialogQueue queue = DialogQueue.getInstance();
                Context appCtx = AppContext.getContext();
                String tag = decodeString(keyTable[0x9], keyTable[0x48], 0x1c6);
                queue.updateStatus(appCtx, tag, true);
            }
            result = true;
        }

        decodeString(keyTable[0xd6], keyTable[0xc], threshold);
        return result;
    }
}
