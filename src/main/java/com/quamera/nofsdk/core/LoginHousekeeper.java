/*
 * Decides whether an application-login housekeeping run is due, and runs it through TaskManager. A
 * run is due only when the service reports it needs an update and more than the configured
 * interval has passed since the last recorded run. Any exception during this check counts as not
 * due. The run records the current time whether the login succeeds or fails, so a failed attempt
 * also waits a full interval before the next one.
 */
package com.quamera.nofsdk.core;

import com.zalnovex.nets.hcesdk.callback.StatusCallback;
import com.zalnovex.netspay.api.HCEConfiguration;
import com.zalnovex.netspay.api.NetspayService;
import com.zalnovex.netspay.task.TaskManager;

public class LoginHousekeeper implements HouseKeeping {
    public static boolean isHouseKeepingDue() {
        try {
            NetspayService service = NetspayService.getInstance();
            if (!service.isNeedUpdate()) {
                return false;
            }

            // The comparison is strict. Example: last run at 1,000 ms, interval 600,000 ms, now
            // 601,000 ms gives a gap of exactly 600,000, so the run is not yet due.
            if (System.currentTimeMillis() - HCEConfiguration.getLastApplicationLoginHouseKeeping()
                    > HCEConfiguration.getApplicationLoginHouseKeepingInterval()) {
                return true;
            }
        } catch (Exception ex) {
            // Ignore
        }

        return false;
    }

    @Override
    public void clean() {
        TaskManager tm = TaskManager.getInstance();
        tm.applicationLogin(new StatusCallback<String, String>() {
            @Override
            public void failure(String obj) {
                markHouseKeepingFailed();
            }
            @Override
            public void success(String obj) {
                markHouseKeepingSucceeded();
            }

            public void markHouseKeepingFailed() {
                HCEConfiguration.setLastApplicationLoginHouseKeeping(System.currentTimeMillis());
            }

            public void markHouseKeepingSucceeded() {
                HCEConfiguration.setLastApplicationLoginHouseKeeping(System.currentTimeMillis());
            }
        });
    }
}
