/*
 * Cleanup task that trims the transaction table, passing the secure store's maximum number of log
 * entries to keep. Any exception is logged and not rethrown.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.orm.DB;

public class TransactionHistoryCleaner implements HouseKeeping {
    public static final String TAG = "com.quamera.nofsdk.o.n";

    @Override
    public void clean() {
        try {
            DB.getInstance().truncateTransactionTable(HceSdkManager.getInstance().getSecureStore().getMaxTransLogToKeep());
        } catch (Exception e) {
            Logger.error(TAG, "Exception in executing the truncated trans history " + e.getMessage());
        }
    }
}
