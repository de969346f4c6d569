package com.quamera.nofsdk.core;

/**
 * Housekeeping job for pending notifications. The SDK keeps no notifications to work off later:
 * push data is handled when it arrives (NotificationHandler.receive), so a run finds nothing to do.
 */
public class NotificationHandlerJob implements HouseKeeping {
    public static final String TAG = NotificationHandlerJob.class.getName();

    @Override
    public void clean() {
        // Only logs. Nothing is read or removed, so repeated runs have no effect beyond this line.
        Logger.debug(TAG, "no pending notifications");
    }
}
