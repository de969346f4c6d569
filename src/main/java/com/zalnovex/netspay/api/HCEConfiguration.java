/*
 * Static facade over the app's default SharedPreferences for HCE settings: key-invalidation
 * limits, housekeeping and re-encryption intervals, usage mode, registration state, PIN tries and
 * CDCVM retry settings. init must be given a Context before any getter or store, because every
 * read and write goes through that static field. Most int getters treat a stored 0 as unset and
 * fall back to a default, so 0 cannot be saved as a real value for them. Writes use apply, which
 * updates the in-memory values at once. The last CDCVM verification time is held only in memory.
 */
package com.zalnovex.netspay.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quamera.nofsdk.core.CardState2;
import com.quamera.nofsdk.core.Logger;

import java.util.Date;

public class HCEConfiguration {
    public final static String LOGTAG = HCEConfiguration.class.getCanonicalName();
    public final static String TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS = "cummulativeAmtBeforeInvalidateKeys";
    public final static String TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS = "maxTTLBeforeInvalidateKeys";
    public final static String TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS = "maxTransBeforeInvalidateKeys";
    public final static String TAG_USAGE_MODE = "usage_mode_list_preference";
    public final static String TAG_REGISTRATION_STATUS = "reg_state";
    public final static String TAG_DB_RE_ENCRYPT_INTERVAL = "DBReencryptInterval";
    public final static String TAG_HOUSEKEEPING_INTERVAL = "housekeepingInterval";
    public final static String TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL = "applicationLoginHouseKeepingInterval";
    public final static String TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING = "lastApplicationLoginHouseKeeping";

    // pin verification
    public final static String TAG_FAILED_PIN_TRY = "failedPinTry";
    public final static String TAG_PIN_TRY_LIMIT = "pinTryLimit";

    // CDCVM
    public final static String TAG_CDCVM_REQUIRED = "cdcvm_required";
    public final static String TAG_CDCVM_RETRY_LIMIT = "cdcvmRetryLimit";
    public final static String TAG_RETRY_DURATION = "retryDuration";
    public final static String TAG_RETRY_INTERVAL = "retryInterval";

    public final static String TAG_MIN_TOKENS = "minTokens";

    public final static int DEFAULT_CDCVM_VALID_INTERVAL = 30;

    public final static int DEFAULT_CDCVM_UNLOCK_EFFECTIVE_INTERVAL = 60;

    /**
     * Set by init and null until then. Every preference read and write below depends on it.
     */
    public static Context context;

    /**
     * Held only in memory, so after a process restart isCDCVMVerified returns false until
     * setCDCVMVerified is called again.
     */
    public static Date lastCDCVMVerification;

    public static boolean cdcvmRequired() {

        // Defaults to true when the key has never been written.
        return getBoolean(TAG_CDCVM_REQUIRED, true);
    }

    public static int getDBReencryptInterval() {

        // A missing key reads as 0 through getInt, and so does an explicitly stored 0. Both lead
        // to the one-hour default.
        if (getInt(TAG_DB_RE_ENCRYPT_INTERVAL) == 0) {
            final int SECONDS_IN_HOUR = 60 * 60; // 3600
            return SECONDS_IN_HOUR;
        }

        return getInt(TAG_DB_RE_ENCRYPT_INTERVAL);
    }

    public static void putDBReencryptInterval(int value) {
        store(TAG_DB_RE_ENCRYPT_INTERVAL, value);
    }

    public static int getHousekeepingInterval(int defaultVal) {
        // Same zero-means-default rule: with nothing stored, getHousekeepingInterval(900) returns
        // 900.
        if (getInt(TAG_HOUSEKEEPING_INTERVAL) == 0) {
            return defaultVal;
        }

        return getInt(TAG_HOUSEKEEPING_INTERVAL);
    }

    public static void putHousekeepingInterval(int value) {
        store(TAG_HOUSEKEEPING_INTERVAL, value);
    }

    public static long getApplicationLoginHouseKeepingInterval() {
        long duration = getLong(TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL);
        // Unlike the int getters this one is in milliseconds: 30 * 60 * 1000 = 1,800,000, which
        // fits in an int before widening to long.
        final long THIRTY_MINUTES = 30 * 60 * 1000;

        return (duration == 0 ? THIRTY_MINUTES : duration);
    }

    /**
     *
     * @param interval in milliseconds
     */
    public static void setApplicationLoginHouseKeepingInterval(long interval) {
        store(TAG_APPLICATION_LOGIN_HOUSEKEEPING_INTERVAL, interval);
    }

    /**
     * Returns 0 when nothing has been recorded.
     */
    public static long getLastApplicationLoginHouseKeeping() {
        return getLong(TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING);
    }

    public static void setLastApplicationLoginHouseKeeping(long interval) {
        store(TAG_LAST_APPLICATION_LOGIN_HOUSEKEEPING, interval);
    }

    /**
     * Ignores the stored cdcvm_required preference and always returns true. cdcvmRequired is the
     * method that reads the preference.
     */
    public static boolean isCDCVMRequired() {
        return true;
    }

    /**
     * Needs init to have run first, like every preference access in this class.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * These three mode setters are instance methods, unlike the rest of the class. They store the
     * usage mode as a String code under TAG_USAGE_MODE, and this one writes "1".
     */
    public void setAlwaysOn() {

        store(TAG_USAGE_MODE, "1");
    }

    public void setAlwaysOnWithOnDeviceCVM() {

        store(TAG_USAGE_MODE, "2");
    }

    public void setManualMode() {

        store(TAG_USAGE_MODE, "0");
    }

    /**
     * A stored 0 is treated as unset here too, so a limit of 0 cannot be configured and the
     * caller's default is returned instead.
     */
    public static int getCummulativeAmtBeforeInvalidateKeys(int defaultVal) {

        if (getInt(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS) == 0) {
            return defaultVal;
        }

        return getInt(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS);
    }

    public static void putCummulativeAmtBeforeInvalidateKeys(int value) {
        store(TAG_CUMMULATIVE_AMT_BEFORE_INVALID_KEYS, value);
    }

    public static int getMinTokens(int defaultVal) {

        if (getInt(TAG_MIN_TOKENS) == 0) {
            return defaultVal;
        }

        return getInt(TAG_MIN_TOKENS);
    }

    public static void putMinTokens(int value) {
        store(TAG_MIN_TOKENS, value);
    }

    public static int getMaxTTLBeforeInvalidateKeys(int defaultVal) {

        if (getInt(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS) == 0) {
            return defaultVal;
        }

        return getInt(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS);
    }

    /**
     * Get CDCVM Unlock Effective Interval
     */
    public static int getCdcvmUnlockEffectiveInterval() {
        // The key is a literal rather than a TAG constant. The value is in seconds: MAPService
        // multiplies it by 1000 for its timer, and a missing or zero value gives 60.
        if(getInt("cdcvmUnlockEffectiveInterval") == 0)
            return DEFAULT_CDCVM_UNLOCK_EFFECTIVE_INTERVAL;

        return getInt("cdcvmUnlockEffectiveInterval");
    }

    public static void putCdcvmUnlockEffectiveInterval(int value) {
        store("cdcvmUnlockEffectiveInterval", value);
    }

    public static int getCdcvmScreenTimeout(int defaultVal) {
        if(getInt("cdcvmScreenTimeout") == 0)
            return defaultVal;

        return getInt("cdcvmScreenTimeout");
    }

    public static void putCdcvmScreenTimeout(int value) {
        store("cdcvmScreenTimeout", value);
    }

    /**
     * Get CDCVM Valid Interval
     */
    public static int getCdcvmValidInterval() {
        // The value is in seconds: isCDCVMVerified multiplies it by 1000, so the default of 30
        // gives a 30,000 ms window.
        if(getInt("cdcvmValidInterval") == 0)
            return DEFAULT_CDCVM_VALID_INTERVAL;

        return getInt("cdcvmValidInterval");
    }

    public static void putCdcvmValidInterval(int value) {
        store("cdcvmValidInterval", value);
    }

    @Deprecated
    public static void putMaxTTLBeforeInvalidateKeys(int value) {
        store(TAG_MAX_TTL_BEFORE_INVALIDATE_KEYS, value);
    }

    public static int getMaxTransBeforeInvalidateKeys(int defaultVal) {

        if (getInt(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS) == 0) {
            return defaultVal;
        }
        return getInt(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS);
    }

    public static void putMaxTransBeforeInvalidateKeys(int value) {
        store(TAG_MAX_TRANS_BEFORE_INVALIDATE_KEYS, value);
    }

    public static void init(Context context) {
        // Must run before any other call. A later call replaces the context used by all reads and
        // writes.
        HCEConfiguration.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Each store overload edits a single key and finishes with apply, which updates memory
     * immediately and writes to disk in the background.
     */
    public static void store(String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void store(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void store(String key, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void store(String key, long value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as 0, which is the sentinel the defaulting getters test for.
     */
    public static int getInt(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static long getLong(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    /**
     * Stores the enum ordinal, so reordering the CardState2 constants would change the meaning of
     * values already saved.
     */
    public static void setRegistrationStatus(CardState2 state) {

        store(TAG_REGISTRATION_STATUS, state.ordinal());
    }

    public static boolean isUnregistered() {

        // With no stored status, the default ordinal makes isUnregistered true and isRegistered
        // and isActivated false.
        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_REGISTRATION_STATUS, CardState2.UNREGISTERED.ordinal()) == CardState2.UNREGISTERED.ordinal());
    }

    public static boolean isRegistered() {

        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_REGISTRATION_STATUS, CardState2.UNREGISTERED.ordinal()) == CardState2.REGISTERED.ordinal());
    }

    public static boolean isActivated() {

        return (PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_REGISTRATION_STATUS, CardState2.UNREGISTERED.ordinal()) == CardState2.ACTIVATED.ordinal());
    }

    public static int getFailedPinTries() {

        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_FAILED_PIN_TRY, 0);
    }

    public static void incrementFailedPinTries() {

        // Reads the current count (0 if absent) and stores it plus one, so 2 becomes 3.
        store(TAG_FAILED_PIN_TRY, PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_FAILED_PIN_TRY, 0) + 1);
    }

    public static void resetFailedPinTries() {

        store(TAG_FAILED_PIN_TRY, 0);
    }

    public static final int getPinTryLimit() {

        // The default of 3 applies only when the key is absent. Unlike the zero-means-default
        // getters, a stored 0 is returned as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_PIN_TRY_LIMIT, 3);
    }

    public static final void putPinTryLimit(int value) {

        store(TAG_PIN_TRY_LIMIT, value);
    }

    public static int getCDCVMRetryLimit() {

        // Zero-means-default: a missing or zero value gives a limit of 3.
        int limit = getInt(TAG_CDCVM_RETRY_LIMIT);

        if (limit == 0)
            limit = 3;

        return limit;
    }

    public static int getRetryDuration() {
        // The defaults of 300 here and 60 in getRetryInterval apply only when the key is absent. A
        // stored 0 is returned as is.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_RETRY_DURATION, 300);
    }

    public static void putRetryDuration(int value) {

        store(TAG_RETRY_DURATION, value);
    }

    public static int getRetryInterval() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(TAG_RETRY_INTERVAL, 60);
    }

    public static void putRetryInterval(int value) {

        store(TAG_RETRY_INTERVAL, value);
    }

    /**
     * Is CDCVM still verified?
     */
    public static boolean isCDCVMVerified() {

        Logger.info(LOGTAG, "is CDCVM verified");

        // With no recorded verification the check returns false.
        if (lastCDCVMVerification != null) {

            Date now = new Date();
            // The limit is inclusive. With the default 30-second interval, a verification 25 s ago
            // passes and one 31 s ago fails.
            long diffMillis = now.getTime() - lastCDCVMVerification.getTime();
            return (diffMillis <= getCdcvmValidInterval() * 1000);

        } else {

            Logger.info(LOGTAG, "last cdcvm verified date is null");
            return false;

        }
    }

    /**
     * Last successful CDCVM Verification
     */
    public static void setCDCVMVerified(Date date) {

        // Passing null clears the record, so isCDCVMVerified then returns false.
        HCEConfiguration.lastCDCVMVerification = date;
    }

}
