/*
 * Holds the local-broadcast action names and extra keys used by the guard, and reacts to one
 * action by closing the activity it was built with. onReceive rebuilds the expected action name
 * from stringTable on every call and compares it with the incoming intent's action. VGuardActivity
 * registers one instance with itself as the activity and unregisters it in onDestroy.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Receiver that sends the given activity to the back and finishes it
 * when the matching action arrives.
 */
public class VGuardBroadcastReceiver  extends BroadcastReceiver{

    /**
     * Names are matched by exact string equality, so a sender and receiver must use these
     * constants unchanged.
     */
    static public final String VGUARD_SEND_TROUBLESHOOTING_LOGS = "vkey.android.vguard.VGUARD_SEND_TROUBLESHOOTING_LOGS";

    static public final String SCAN_COMPLETE_RESULT = "vkey.android.vguard.SCAN_COMPLETE_RESULT";
    static public final String ACTION_SIGNATURE_RESULT = "vkey.android.vguard.SIGNATURE_RESULT";
    static public final String ACTION_SIGNATURE = "vkey.android.vguard.SIGNATURE";
    static public final String ACTION_FINISH = "vkey.android.vguard.Finish";
    static public final String ACTION_SCAN_COMPLETE = "vkey.android.vguard.SCAN_COMPLETE";
    static public final String IS_ENCRYPT = "vkey.android.vguard.IS_ENCRYPT";
    static public final String APP_CHECK_COMPLETE = "vkey.android.vguard.APP_CHECK_COMPLETE";
    static public final String VGUARD_HANDLE_THREAT_POLICY = "vkey.android.vguard.VGUARD_HANDLE_THREAT_POLICY";
    static public final String VGUARD_HIGHEST_THREAT_POLICY = "highest_policy";
    static public final String VGUARD_DISABLED_APP_EXPIRED = "disabledAppExpired";
    static public final String VGUARD_ALERT_MESSAGE = "alertMessage";
    static public final String VGUARD_ALERT_TITLE = "alertTitle";
    static public final String VGUARD_INIT_STATUS = "vkey.android.vguard.init_status";
    static public final String VGUARD_MESSAGE = "vkey.android.vguard.message";
    static public final String VGUARD_STATUS = "vkey.android.vguard.status";
    static public final String VGUARD_SCREEN_SHARING_DETECTED = "vkey.android.vguard.VGUARD_SCREEN_SHARING_DETECTED";
    static public final String VGUARD_SCREEN_SHARING_DISPLAY_NAMES = "vkey.android.vguard.VGUARD_SCREEN_SHARING_DISPLAY_NAMES";
    static public final String VGUARD_OVERLAY_DETECTED = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED";
    static public final String VGUARD_OVERLAY_DETECTED_DISABLE = "vkey.android.vguard.VGUARD_OVERLAY_DETECTED_DISABLE";
    static public final String VGUARD_STOP_OVERLAY_SERVICE = "vkey.android.vguard.VGUARD_STOP_OVERLAY_SERVICE";
    static public final String VGUARD_SSL_ERROR_DETECTED = "vkey.android.vguard.VGUARD_SSL_ERROR_DETECTED";
    static public final String VGUARD_VIRTUAL_SPACE_DETECTED = "vkey.android.vguard.VGUARD_VIRTUAL_SPACE_DETECTED";
    static public final String VOS_READY = "vkey.android.vguard.VOS_READY";

    public final static byte[] stringTable = {};


    /**
     * May be null; onReceive then does nothing on a match.
     */
    public Activity activity;
    public VGuardBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] table = stringTable;
        // Decoding parameters come from the table itself: length is table[40] + 10, the first byte
        // is 118 - table[45], and index starts at 805 - (table[40] | 0x16a); table[40] must be at
        // least -9 for the array to hold a byte.
        byte lengthBase = table[40];
        byte valueBase = table[45];
        int length = lengthBase + 10;
        int value = 118 - valueBase;
        int index = 805 - (lengthBase | 0x16a);
        byte[] decoded = new byte[length];
        int pos = 0;
        // Decode the expected action name, then compare it with the received one.
        while (true) {
            decoded[pos] = (byte) value;
            // The pre-increment means the comparison runs right after the last byte is written,
            // never on a partly filled buffer.
            if (++pos == length) {
                // An intent with a null action gives false from equals, so it is ignored rather
                // than failing.
                if (new String(decoded, 0).intern().equals(intent.getAction())) {
                    if (activity != null) {
                      // moveTaskToBack(true) sends the whole task to the background even when this
                      // activity is not its root, and then finish removes the activity itself.
                      activity.moveTaskToBack(true);
                      activity.finish();
                    }
                }
                return;
            }
            // Each later byte is the previous one plus the next table entry minus one.
            value = value + table[index] - 1;
            index++;
        }
    }
}
