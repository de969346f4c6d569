package com.welbebex.brezze.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short and long toasts over the application context set by init. */
public class ToastUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToast(String text) {
        show(appContext, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(appContext, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        show(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    // An empty text shows nothing.
    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
