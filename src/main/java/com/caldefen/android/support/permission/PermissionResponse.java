package com.caldefen.android.support.permission;

/**
 * Outcome of VGuardPermissionManager.requestPermission: granted when none of the asked
 * permissions is missing.
 */
public class PermissionResponse {
    private final String[] deniedPermissions;

    public PermissionResponse(String[] deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean isGranted() {
        // An empty request also counts as granted, because nothing can be denied.
        return deniedPermissions.length == 0;
    }
}
