/*
 * Picks the pinning trust manager by Android version and turns certificate failures into
 * user-facing and in-app signals. On API 24 and up it returns PinningTrustManager; below that it
 * returns PinningTrustManager2. reportTrustFailure can queue a dialog, then sends a local
 * broadcast whose extras carry the dialog title and message as JSON, logs the result through
 * AppContext.databaseHandler, and rethrows the given exception.
 */
package com.caldefen.android;

import android.content.Intent;
import android.os.Build;

import com.caldefen.android.vguard.LocalBroadcastManager;

import java.security.cert.CertificateException;

import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

@SuppressWarnings("all")
public final class TrustErrorReporter {

    // Encoded string data read by decode()
    public static final byte[] table = {};
    /**
     * Masked into several decode arguments in reportTrustFailure.
     */
    public static int seed = 253;

    static {
        decode(-table[6], table[9], table[142]);
    }

    public TrustErrorReporter() {
        super();
    }

    // Decodes a string from the encoded table
    public static String decode(int length, int offset, int start) {
        // Output has length + 9 bytes and starts at start + 66; each next byte adds the table
        // entry at the next index, from offset + 5 onward, minus 5. The result is interned. For
        // example, a length of 0 still gives 9 bytes.
        int ch = start + 66;
        int size = length + 9;
        byte[] data = table;
        int pos = offset + 4;
        byte[] out = new byte[size];
        int i = 0;
        while (true) {
            pos++;
            out[i] = (byte) ch;
            if (++i == size) {
                return new String(out, 0).intern();
            }
            ch = ch + data[pos] - 5;
        }
    }

    public static javax.net.ssl.X509TrustManager createTrustManager() {
        // Build.VERSION_CODES.N is API level 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decode(table[240], table[20], table[29]);
            return new PinningTrustManager();
        } else {
            decode(table[51], table[51] | 0x5c, table[29]);
            return new PinningTrustManager2();
        }
    }

    /**
     * Same version split as createTrustManager, but the host is passed on so that pinning can look
     * it up.
     */
    public static javax.net.ssl.X509TrustManager createTrustManagerForHost(String host) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            decode(table[240], table[20], table[29]);
            return new PinningTrustManager(host);
        } else {
            decode(table[51], table[51] | 0x5c, table[29]);
            return new PinningTrustManager2(host);
        }
    }

    public static void reportTrustFailure(CertificateException e) throws CertificateException
    {
        // When sslDialogDisabled is set, only the dialog is skipped; the broadcast, logging and
        // rethrow still run.
        if (!AppContext.sslDialogDisabled)
        {
            DialogRequest dialogRequest = new DialogRequest(AppContext.getContext(), 1, AppContext.dialogTitle, AppContext.dialogMessage, AppContext.dialogConfig);
            DialogQueue.getInstance();
            DialogQueue.enqueue(dialogRequest);
            DialogQueue.getInstance().updateStatus(AppContext.getContext(), decode(table[18], table[18] | 0x104, table[63]), true);
        }

        try
        {
            JSONObject sslErrorMap = new JSONObject();
            Intent sslError = new Intent(decode(table[4], 268, seed & 0x36));
            sslError.putExtra(decode(seed & 0x26, seed & 0x3da, seed & 0x36), true);
            sslErrorMap.put(decode(table[100], table[100] | 0xb4, table[246] - 1), AppContext.dialogTitle);
            sslErrorMap.put(decode(table[5], 170, table[246] - 1), AppContext.dialogMessage);
            int extraLength = table[13] | 0xac;
            // The title and message go into the intent as one JSON string rather than as separate
            // extras.
            sslError.putExtra(decode(table[13], extraLength, extraLength & 0x75), sslErrorMap.toString());
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(sslError);
            // log gets true here and false in the catch below.
            AppContext.databaseHandler.log(AppContext.logTag, decode(table[100], -table[30], table[18]) + sslError.getAction(), true);
        }
		catch (Exception ex)
		{
			// A failure while building or sending the broadcast is logged, not propagated, so the
			// original exception below is still thrown.
			AppContext.databaseHandler.log(AppContext.logTag, decode(table[100], table[100] | 0x124, -table[19]) + ex.getMessage(), false);
		}

        // Always rethrows, so callers see the original certificate exception whether or not the
        // reporting worked.
        throw e;
    }
}
