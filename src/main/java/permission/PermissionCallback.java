package permission;

import java.util.List;

/** Outcome of a runtime permission request. */
public interface PermissionCallback {
    void onGranted();

    /**
     * Receives the permissions that were not granted.
     */
    void onDenied(List<String> deniedPermissions);
}
