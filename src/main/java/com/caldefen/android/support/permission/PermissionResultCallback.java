package com.caldefen.android.support.permission;

/**
 * Receives the outcome of VGuardPermissionManager.requestPermission.
 */
public interface PermissionResultCallback {
    void onResult(PermissionResponse response);

    /**
     * Called instead of onResult when the context or the permissions are null.
     */
    void onError(String message);
}
