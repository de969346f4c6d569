/*
 * Carries the stored data to version 5 in one guarded pass. It clears two session keys held by the
 * service and moves a preference stored under KEY_WRAPPED_KEK into SystemParam. It then removes
 * that preference entry and deletes token rows whose encrypted TLV string is null. Finally it
 * records version 5. updateDB fixes this order and returns at once when the stored version is
 * already 5 or more.
 */
package com.zalnovex.nets.hcesdk.orm.dbUpdate;

import com.zalnovex.nets.hcesdk.exception.DBNotInitialisedException;
import com.zalnovex.nets.hcesdk.orm.DB;
import com.zalnovex.nets.hcesdk.orm.SystemParam;
import com.zalnovex.nets.hcesdk.orm.database.TokenData;
import com.zalnovex.netspay.api.NetspayService;
import com.quamera.nofsdk.core.KeyHolderCache;
import com.quamera.nofsdk.core.Logger;
import com.quamera.nofsdk.core.PrefStore;

import java.sql.SQLException;
import java.util.List;

public final class UpdateDB_V5 {

    public static final int DB_VERSION = 5;
    public static final String LOGTAG = "UDB-" + DB_VERSION + "-";

    public static void checkKEKInPreference(NetspayService service) throws DBNotInitialisedException, SQLException {
        if (service != null && SystemParam.getKEK() != null) {
            String wrappedKek = PrefStore.getString(service.getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK", null);
            if (wrappedKek != null) {
                PrefStore.remove(service.getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
            }
        }
    }

    public static void removeTokenDataWithEmptyTLV() throws DBNotInitialisedException, SQLException {
        List<TokenData> tokenDataList = DB.getInstance().getAllTokenData();
        if (tokenDataList != null && !tokenDataList.isEmpty()) {
            for (int i = 0; i < tokenDataList.size(); i++) {
                // Each token is handled in its own try, so a failed delete is logged and the loop
                // goes on. Only a null TLV string counts; an empty one is kept.
                try {
                    TokenData tmpTokenData = tokenDataList.get(i);
                    if (tmpTokenData != null && tmpTokenData.getEncryptedTLVs() == null) {
                        DB.getInstance().deleteToken(tmpTokenData);
                    }
                } catch (Exception e) {
                    Logger.error(LOGTAG + "0004", e);
                }
            }
        }
    }

    public static final synchronized void updateDB(NetspayService service) throws DBNotInitialisedException, SQLException {
        // If any step throws before the version is recorded, the stored version stays below 5 and
        // the whole pass runs again next time.
        if (!UpdateDB.isNeedUpdate(DB_VERSION)) {
            return;
        }

        updateSessionKeys(service);
        updateKEK(service);

        // Runs after updateKEK to drop the preference entry when SystemParam already held a value,
        // which is the case where updateKEK copies nothing.
        checkKEKInPreference(service);
        removeTokenDataWithEmptyTLV();

        UpdateDB.syncDBSystemParam(DB_VERSION);
    }

    public static void updateKEK(NetspayService service) throws DBNotInitialisedException, SQLException {
        if (service != null) {
            String wrappedKek = PrefStore.getString(service.getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK", null);
            // Copies only when SystemParam has no value yet, so an existing entry is never
            // overwritten. It then drops the cached holders under these five names and deletes the
            // preference entry.
            if (wrappedKek != null && SystemParam.getKEK() == null) {
                SystemParam.setKEK(wrappedKek);
                KeyHolderCache.removeKeyHolder("KEK");
                KeyHolderCache.removeKeyHolder("DEK1");
                KeyHolderCache.removeKeyHolder("DEK2");
                KeyHolderCache.removeKeyHolder("DEK1_BACKUP");
                KeyHolderCache.removeKeyHolder("DEK2_BACKUP");
                PrefStore.remove(service.getContext(), "CONFIG_SECURITY_MANAGER", "KEY_WRAPPED_KEK");
            }
        }
    }

    public static void updateSessionKeys(NetspayService service) {
        if (service != null) {
            // Each key that is present is overwritten with null; keys that are absent are not
            // written.
            if (service.get("SESSION_ENC_KEY") != null) {
                service.store("SESSION_ENC_KEY", null);
            }
            if (service.get("SESSION_MAC_KEY") != null) {
                service.store("SESSION_MAC_KEY", null);
            }
        } else {
            Logger.error(LOGTAG + "0002A", new Exception(LOGTAG + "0002A"));
        }
    }
}
