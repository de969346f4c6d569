/*
 * Asks for the same two permissions twice and records each PermissionResponse in order.
 * Robolectric's application shadow grants one permission before the first request and the other
 * before the second. The first answer must be a denial and the second a grant.
 */
package com.caldefen.android.support.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's permission request (the card SDK starts VGuard only when it is granted): granted only
 * when none of the asked permissions is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class VGuardPermissionManagerTest {

    @Test
    public void grantedOnlyWhenEveryPermissionIsHeld() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};
        List<PermissionResponse> answers = new ArrayList<>();
        // onError records nothing, so a request that ends in an error leaves answers short, and
        // the get calls below throw IndexOutOfBoundsException.
        PermissionResultCallback callback = new PermissionResultCallback() {
            @Override
            public void onResult(PermissionResponse response) {
                answers.add(response);
            }

            @Override
            public void onError(String message) {
            }
        };

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // At this point only READ_PHONE_STATE is held, so one of the two asked permissions is
        // still missing.
        VGuardPermissionManager.requestPermission(app, asked, callback);
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        VGuardPermissionManager.requestPermission(app, asked, callback);

        assertFalse(answers.get(0).isGranted());
        assertTrue(answers.get(1).isGranted());
    }
}
