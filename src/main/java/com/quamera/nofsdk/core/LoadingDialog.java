/*
 * A modal progress dialog with a spinner and an optional message, built and shown in one step by
 * the static show method. The spinner animation is started from the window's focus change
 * callback.
 */
package com.quamera.nofsdk.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamera.nofsdk.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog show(Context context, CharSequence message,
                                        boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.NETSProgressHUD);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_hud);

        // A null or empty message hides the text view entirely instead of showing a blank line.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) dialog.findViewById(R.id.message);
            textView.setText(message);
        }
        // Touches outside never dismiss it; the back key cancels only when cancelable is true, and
        // that cancel reaches cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost. The spinner's background must be an
        // AnimationDrawable or the cast throws.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }
}
