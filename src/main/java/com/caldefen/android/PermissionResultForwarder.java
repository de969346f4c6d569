/*
 * Sends permission results and errors to the listener that VGuardImpl.getPermissionListener
 * returns, when there is one. The listener gets null for whichever of the response and the status
 * doesn't apply. With no listener, both go to VGuardImpl's static handlers along with the stored
 * context.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

public final class PermissionResultForwarder implements PermissionResultCallback {
    public Context context;

    public PermissionResultForwarder(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(PermissionResponse permissionResponse) {
        if (VGuardImpl.getPermissionListener() != null) {
            VGuardImpl.getPermissionListener().onPermissionResult(permissionResponse, null);
        } else {
            VGuardImpl.handlePermissionResponse(context, permissionResponse);
        }
    }

    @Override
    public final void onError(String status) {
        if (VGuardImpl.getPermissionListener() != null) {
            // An error reaches the listener as a null response plus the status string.
            VGuardImpl.getPermissionListener().onPermissionResult(null, status);
        } else {
            VGuardImpl.reportStatus(context, status);
        }
    }
}
