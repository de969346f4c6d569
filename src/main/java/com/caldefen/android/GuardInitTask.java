/*
 * Performs first-time SDK setup on whatever thread runs it. When no VGuardImpl instance exists, it
 * creates and registers one, initializes the SDK and applies the builder's exception handler and
 * retry time. It then opens shared preferences under a table-decoded name and installs an
 * AppEnvironmentChecker. Finally it takes exactly one of three follow-ups, chosen by the
 * permission response and token that InitStarter supplied.
 */
package com.caldefen.android;

import android.content.Context;
import android.text.TextUtils;

import com.caldefen.android.support.permission.PermissionResponse;

public final class GuardInitTask implements Runnable {
    public String token;
    public InitStarter owner;
    public PermissionResponse response;

    public GuardInitTask(InitStarter initStarter, PermissionResponse permissionResponse, String token) {
        this.owner = initStarter;
        this.response = permissionResponse;
        this.token = token;
    }

    @Override
    public final void run() {
        // If an instance is already registered, the task does nothing, so a repeated run leaves
        // the existing setup untouched.
        if (VGuardImpl.getInstance2() == null) {
            VGuardImpl.setInstance(new VGuardImpl(this.owner.context, true, (byte) 0));
            VGuardImpl.initializeSdk(this.owner.context);
            if (VGuardImpl.getBuilder() != null) {
                if (VGuardImpl.getBuilder().getVgExceptionHandler() != null) {
                    VGuardImpl.setExceptionHandler(VGuardImpl.getInstance2(), VGuardImpl.getBuilder().getVgExceptionHandler());
                }
                VGuardImpl.getInstance2().setMaximumNetworkRetryTime(VGuardImpl.getBuilder().getNetworkRetry());
            }
            Context context = this.owner.context;
            // Decode the preferences name from the table.
            byte[] table = GuardInitTask.decodeTable;
            // For example, with table[25] equal to 1 the offset is 0, so the name has 40 bytes and
            // starts at 118. Deltas are read from index 4 on, because index is increased before
            // each read.
            int offset = (table[25] - 1) * 2;
            int length = 40 - offset;
            int index = 3 - offset;
            int value = 118 - offset;
            byte[] bs = new byte[length];
            int last = length - 1;
            int pos = 0;
            while (true) {
                bs[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                index++;
                value = value + table[index] - 1;
                pos++;
            }
            // Mode 0 is Context.MODE_PRIVATE.
            VGuardImpl.setSharedPreferences(context.getSharedPreferences(new String(bs, 0).intern(), 0));
            VGuardImpl.setVosConfig(new AppEnvironmentChecker(this.owner.context));
            // A non-null response takes priority over the token. With a null response and a null
            // or empty token, the plain post-permission path runs.
            if (this.response != null) {
                VGuardImpl.handlePermissionResponse(this.owner.context, this.response);
            } else if (!TextUtils.isEmpty(this.token)) {
                VGuardImpl.reportStatus(this.owner.context, this.token);
            } else {
                VGuardImpl.initAfterPermission(VGuardImpl.getInstance2(), this.owner.context);
            }
        }
    }

    public static final byte[] decodeTable = new byte[]{};
}
