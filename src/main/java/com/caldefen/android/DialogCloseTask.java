/*
 * Runs on a Timer thread to close a VGDialogActivity. It sends a local broadcast with a boolean
 * extra set to true, then sends a second broadcast carrying the activity's dialog type through
 * VGDialogActivity.sendLocalBroadcast. Last, it hands off to a DialogStarter on the main thread.
 * Every action name and extra key is built at run time by decodeString from keyTable.
 */
package com.caldefen.android;

import android.content.Intent;
import android.os.Handler;

import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.TimerTask;

public final class DialogCloseTask extends TimerTask {

    public static final byte[] keyTable = {};

    public final VGDialogActivity activity;

    public DialogCloseTask(VGDialogActivity activity) {
        this.activity = activity;
    }

    // Decodes an obfuscated string from the key table.
    public static String decodeString(int count, int offset, int key) {
        // The first output byte is 0x61 + offset, and each later byte is the previous one minus
        // the next table byte minus 2. tableStart is bumped before each read, so the first byte
        // read is table[key + 5].
        int magic = 0x61 + offset;
        // A count of 0x34 gives a zero-length array, so chars[0] throws; a larger count throws
        // NegativeArraySizeException.
        int size = 0x34 - count;
        int tableStart = key + 4;
        byte[] table = keyTable;

        byte[] chars = new byte[size];

        int i = 0;
        while (true) {
            chars[i] = (byte) magic;
            tableStart++;
            if (++i == size) {
                return new String(chars, 0);
            }
            magic = magic - table[tableStart] - 2;
        }
    }

    @Override
    public final void run() {
        VGDialogActivity.getTag(this.activity);
        decodeString(keyTable[0x13], -keyTable[0x2b], keyTable[0x51]).intern();

        String dialogCloseAction = decodeString(keyTable[0x7], keyTable[0x13], keyTable[0x13] | 0x39).intern();

        Intent closeIntent = new Intent(dialogCloseAction);
        String closeKey = decodeString(0x2c, keyTable[0x13], keyTable[5]).intern();
        closeIntent.putExtra(closeKey, true);
        LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(closeIntent);

        String closedAction = decodeString(keyTable[0x0], -keyTable[0x15], keyTable[0x33]).intern();
        Intent dialogClosedIntent = new Intent(closedAction);
        // This call has the same arguments as the action above, so the extra key is the same
        // string.
        String closedKey = decodeString(keyTable[0x0], -keyTable[0x15], keyTable[0x33]).intern();
        dialogClosedIntent.putExtra(closedKey, VGDialogActivity.getDialogType(this.activity));

        VGDialogActivity.sendLocalBroadcast(this.activity, this.activity.getApplicationContext(), dialogClosedIntent);

        // Posting to the main looper runs DialogStarter on the UI thread, after both broadcasts
        // have gone out.
        Handler handler = new Handler(this.activity.getMainLooper());
        DialogStarter dialogStarter = new DialogStarter(this);
        handler.post(dialogStarter);
    }
}
