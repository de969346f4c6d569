/*
 * Gets the PolicyChecker from the engine and reads its GeofenceChecker config. If geofencing is
 * enabled, it asks for one permission, whose name comes from GeofenceChecker.decodeText, through
 * VGuardPermissionManager; a LocationPermissionHandler gets the answer. If geofencing is off, it
 * marks the DialogQueue result as received and sets the checker active without asking. It then
 * posts a decoded status to the queue.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.VGuardPermissionManager;

public final class PermissionRequestTask implements Runnable {
    // region Default constructor
    public VGuardImpl engine;

    public PermissionRequestTask(VGuardImpl engine) {
        this.engine = engine;
    }
    // endregion

    @Override
    public final void run() {
        PolicyChecker policyChecker = VGuardImpl.getStateMachine(this.engine);
        VGuardImpl vGuardImpl = this.engine;
        int key = PolicyChecker.defaultCode >>> 1;
        byte[] policyData = PolicyChecker.encodedBytes;
        PolicyChecker.decodeString(key, policyData[15], policyData[70]);
        PolicyChecker.decodeString(policyData[81] - 1, policyData[70], policyData[114]);

        GeofenceChecker geofenceChecker = policyChecker.clientConfig;
        if (geofenceChecker.enabled) {
            byte[] geofenceData = GeofenceChecker.encodedTable;
            GeofenceChecker.decodeText(-geofenceData[175], geofenceData[186], GeofenceChecker.mask & 0x3f8);
            GeofenceChecker.decodeText(GeofenceChecker.mask & 0x18, geofenceData[186], geofenceData[245]);
            // The array holds exactly one permission; mask & 0x380 keeps only bits 7 to 9 of mask
            // for the third argument.
            String[] permissions = {GeofenceChecker.decodeText(geofenceData[61], geofenceData[45], GeofenceChecker.mask & 0x380)};
            VGuardPermissionManager.requestPermission(geofenceChecker.context, permissions, new LocationPermissionHandler(geofenceChecker, vGuardImpl));
        } else {
            // Both flags are set before updateStatus is called.
            DialogQueue.getInstance().resultReceived = true;
            geofenceChecker.active = true;
            DialogQueue notifier = DialogQueue.getInstance();
            Context context = geofenceChecker.context;
            byte[] geofenceData = GeofenceChecker.encodedTable;
            byte firstKey = geofenceData[178];
            byte secondKey = geofenceData[16];
            // Or-ing with 0x121 sets bits 0, 5 and 8 of the key.
            notifier.updateStatus(context, GeofenceChecker.decodeText(firstKey, secondKey, secondKey | 0x121), true);
        }
    }
}
