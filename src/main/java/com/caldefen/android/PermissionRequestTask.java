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
        int key = PolicyChecker.stringKeySeed >>> 1;
        byte[] policyData = PolicyChecker.encodedStrings;
        PolicyChecker.decodeString(key, policyData[15], policyData[70]);
        PolicyChecker.decodeString(policyData[81] - 1, policyData[70], policyData[114]);

        GeofenceChecker geofenceChecker = policyChecker.geofenceChecker;
        if (geofenceChecker.needsPermission) {
            byte[] geofenceData = GeofenceChecker.encodedStrings;
            GeofenceChecker.decodeString(-geofenceData[175], geofenceData[186], GeofenceChecker.stringKeySeed & 0x3f8);
            GeofenceChecker.decodeString(GeofenceChecker.stringKeySeed & 0x18, geofenceData[186], geofenceData[245]);
            String[] permissions = {GeofenceChecker.decodeString(geofenceData[61], geofenceData[45], GeofenceChecker.stringKeySeed & 0x380)};
            VGuardPermissionManager.requestPermission(geofenceChecker.context, permissions, new LocationPermissionHandler(geofenceChecker, vGuardImpl));
        } else {
            StatusNotifier.getInstance().active = true;
            geofenceChecker.permissionChecked = true;
            StatusNotifier notifier = StatusNotifier.getInstance();
            Context context = geofenceChecker.context;
            byte[] geofenceData = GeofenceChecker.encodedStrings;
            byte firstKey = geofenceData[178];
            byte secondKey = geofenceData[16];
            notifier.notify(context, GeofenceChecker.decodeString(firstKey, secondKey, secondKey | 0x121), true);
        }
    }
}
