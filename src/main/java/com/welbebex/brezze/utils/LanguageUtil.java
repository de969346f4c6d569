package com.welbebex.brezze.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/** The app's language: the one chosen in LanguageActivity, else the device's. */
public class LanguageUtil {

    /** "en" or "zh"; the chosen language, else the device's. */
    public static String getLocalLanguage() {
        String language = DataManager.getInstance().getServeLanguage();
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return "zh".equals(language) ? "zh" : "en";
    }

    /** Applies the app's language to the resources of the context. */
    @SuppressWarnings("deprecation")
    public static void setLocal(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale("zh".equals(getLocalLanguage()) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Applies the app's language to the screen and to the application. */
    public static void setApplicationLanguage(Context context) {
        setLocal(context);
        setLocal(context.getApplicationContext());
    }
}
