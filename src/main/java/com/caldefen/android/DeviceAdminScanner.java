/*
 * Reports device administrators that are active but do not appear among the broadcast receivers
 * resolved for one particular intent. scan() reads the active admins from DevicePolicyManager and
 * builds the receiver list with getReceiverComponents. It then adds one ThreatInfo for each active
 * admin absent from that list. The comparison uses ComponentName equality, so package name and
 * class name must both match.
 */
package com.caldefen.android;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DeviceAdminScanner implements ThreatScanner {
    public static final byte[] encodedTable = {};
    public final Context context;

    public DeviceAdminScanner(Context context) {
        this.context = context;
    }

    // Decodes an obfuscated string from the lookup table.
    public static String decodeString(int valueKey, int lengthKey, int indexKey) {
        // The table is read forward from 267 - indexKey, and each entry is subtracted from the
        // running value to give the next byte.
        int index = 267 - indexKey;
        byte[] table = DeviceAdminScanner.encodedTable;
        int value = valueKey + 72;
        // A lengthKey of -12 yields a single byte, so no table entry is read.
        int length = lengthKey + 13;
        byte[] out = new byte[length];
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            value -= table[index];
            index++;
            pos = next;
        }
    }

    // Reports every active device admin that is not among the receivers resolved for the admin intent.
    @Override
    public final List scan() {
        DatabaseHandler databaseHandler = AppContext.databaseHandler;
        String databaseName = AppContext.databaseName;
        byte[] table = DeviceAdminScanner.encodedTable;
        databaseHandler.log(databaseName, decodeString(table[144], 23, 153), true);
        ArrayList arrayList = new ArrayList<>();
        Context context = this.context;
        int serviceKey = table[227] + 1;
        byte lengthKey = table[17];
        // getActiveAdmins returns null when no admin is active, which the check below handles.
        List<ComponentName> activeAdmins = ((DevicePolicyManager) context.getSystemService(decodeString(serviceKey, lengthKey, lengthKey | 0x76)))
                .getActiveAdmins();
        List receivers = getReceiverComponents(this.context);
        decodeString(table[17], table[9], table[17]);
        decodeString(table[95], table[227], 39);
        Objects.toString(activeAdmins);
        decodeString(table[17], table[9], table[17]);
        decodeString(table[95], table[71], 263);
        Objects.toString(receivers);
        // With no active admins the loop is skipped and only an empty list is returned.
        if (activeAdmins != null) {
            for (ComponentName componentName : activeAdmins) {
                // contains relies on ComponentName.equals, so an admin whose class differs from
                // the resolved receiver in the same package is still reported.
                if (!receivers.contains(componentName)) {
                    decodeString(table[17], table[9], table[17]);
                    decodeString(32, table[15], 106);
                    componentName.getPackageName();
                    decodeString(table[17], table[9], table[17]);
                    int maskedKey = table[17] | 0x12;
                    decodeString(table[17], maskedKey, maskedKey | 0xa5);
                    // One entry is added for each unmatched admin.
                    arrayList.add(ThreatInfo.parseJson(decodeString(table[17], table[9], table[17])));
                }
            }
        }
        decodeString(table[31], table[192] - 1, table[217]);
        return arrayList;
    }

    /**
     * Queries broadcast receivers for the decoded action with flags 0 and turns each result into a
     * ComponentName built from the owning package and the receiver class. The list is empty when
     * nothing resolves.
     */
    public static ArrayList getReceiverComponents(Context context) {
        ArrayList arrayList = new ArrayList<>();
        byte[] table = DeviceAdminScanner.encodedTable;
        Intent intent = new Intent(decodeString(table[192], table[77], 221), null);
        for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            arrayList.add(new ComponentName(activityInfo.applicationInfo.packageName,
                    activityInfo.name));
        }
        return arrayList;
    }
}
