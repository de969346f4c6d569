/*
 * Sets up process-wide helpers once in onCreate: a string resolver, toast, screen and preference
 * helpers, logging, payment SDKs, Firebase and screen-size adaptation. Other classes read the
 * static context and languageManager, which stay null until onCreate has run.
 */
package com.welbebex.brezze.ui;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.welbebex.brezze.ui.language.StringResolver;
import com.welbebex.brezze.utils.LanguageUtil;
import com.welbebex.brezze.utils.ScreenUtils;
import com.welbebex.brezze.utils.SpUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.pay.NetsPaymentHelper;
import com.stripe.android.PaymentConfiguration;

import me.jessyan.autosize.AutoSizeConfig;

public class App extends MultiDexApplication {

    /**
     * Public and mutable. The messaging service checks it for null before it shows dialogs.
     */
    public static StringResolver languageManager;


    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the app's language setting through LanguageUtil after every configuration
        // change.
        LanguageUtil.setLocal(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        languageManager = new StringResolver(getResources(), getPackageName());

        ToastUtils.init(this);

        ScreenUtils.init(this);

        SpUtil.init(this, "singapore");

        Logger.addLogAdapter(new AndroidLogAdapter()); //初始化Logger框架

        //stripe payment
        PaymentConfiguration.init(this, "pk_live_YOUR_PUBLISHABLE_KEY", "acct_YOUR_ACCOUNT_ID");

        //nets pay
        NetsPaymentHelper.getInstance().initNetsPayment(getApplicationContext());


        //google
        FirebaseApp.initializeApp(this);
        // Turns off FCM auto-init, so no registration token is created automatically at startup.
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Crash reports are collected from this point on.
        crashlytics.setCrashlyticsCollectionEnabled(true);

        //设置autoSize的参数
        AutoSizeConfig.getInstance()
                .setExcludeFontScale(true)
                .setPrivateFontScale(0.96f)
                .setBaseOnWidth(true)
                .setUseDeviceSize(false);
    }



}
