/*
 * Abstract broadcast receiver base that holds a Class, set through setActivityClass, in a public
 * field for subclasses.
 */
package com.zalnovex.netspay.api;

import android.content.BroadcastReceiver;

public abstract class UnlockScreenReceiver extends BroadcastReceiver {

    public static final String LOGTAG = UnlockScreenReceiver.class.getName();

    public Class<?> mStartActivityClass;

    public void setActivityClass(Class<?> as) {
        this.mStartActivityClass = as;
    }

}
