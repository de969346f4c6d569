/*
 * Compares each asked runtime permission with what the app holds and reports the missing ones to
 * the callback at once, without prompting the user.
 */
package com.caldefen.android.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions for the SDK and reports which of them the app lacks.
 */
public class VGuardPermissionManager {

    public static void requestPermission(Context context, String[] permissions, PermissionResultCallback callback) {
        // The callback is called on both paths, so it must not be null even here.
        if (context == null || permissions == null) {
            callback.onError("no context or permissions");
            return;
        }
        List<String> denied = new ArrayList<>();
        // An empty array gives an empty denied list, which PermissionResponse counts as granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        callback.onResult(new PermissionResponse(denied.toArray(new String[0])));
    }
}
