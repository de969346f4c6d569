/*
 * A Runnable that shows the alert for one DialogRequest. The DialogRequest constructor creates one
 * as the request's dismiss task. run builds a non-cancelable AlertDialog from the request's
 * context, title, message and button text, with DialogClickListener on the button. It shows the
 * dialog, then posts the request's dismiss task again after 3500 ms. This repeats until
 * DialogClickListener nulls the request's handler.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.view.WindowManager;

public final class DialogPresenter implements Runnable {

    public static final byte[] decodeTable = new byte[]{};
    public final DialogRequest owner;

    public DialogPresenter(DialogRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A request without a context gets no dialog and no repost.
        if (DialogRequest.getContext(owner) != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DialogRequest.getContext(owner));
            builder.setPositiveButton(DialogRequest.getButtonText(owner), new DialogClickListener(this));
            AlertDialog alert = builder.setTitle(DialogRequest.getTitle(owner))
                    .setMessage(DialogRequest.getMessage(owner)).create();
            // With cancel turned off, back presses do not close the dialog, so the button and
            // DialogClickListener are the way out.
            alert.setCancelable(false);
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            try {
                alert.show();
            } catch (Exception e) {
                String s1 = DialogRequest.getTag();
                String s2 = decodeString(0, 0, 0).intern();
                e.getMessage();
            }

            // The handler is null once DialogClickListener has run, so the 3.5 s repost happens
            // only while the dialog has not been acknowledged.
            if (DialogRequest.getHandler(owner) != null) {
                DialogRequest.getHandler(owner).postDelayed(DialogRequest.getDismissTask(owner), 3500);
            }

        }
    }

    // Decodes an obfuscated string from the table; the arguments are not used.
    public static String decodeString(int diff, int key, int x) {
        // The output is always 114 − 96 = 18 bytes, and the loop returns after filling index 17.
        byte str[] = new byte[114 - 96];
        byte b = (byte) (45);
        for (int i = 0; ; i++) {
            str[i] = b;
            if (i == 113 - 96) {
                return new String(str, 0);
            }
            // Each next byte is the previous byte minus table entry 4 + i, minus 5, cut to 8 bits.
            b = (byte) (b - decodeTable[4 + i] - 5);
        }
    }
}
