/*
 * Butter Knife binding for SplashActivity. The constructor finds the background image and version
 * text by id and assigns them to the activity's fields; unbind clears those fields again. A
 * missing view, or one of the wrong type, makes the lookup throw with the quoted field name.
 */
package com.welbebex.brezze.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity activity;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Without an explicit root, views are searched from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.activity = target;

        target.splashBg = Utils.findRequiredViewAsType(source, R.id.splashBg, "field 'splashBg'", ImageView.class);
        target.versionText = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.activity;
        // A second unbind throws, because the first one clears the stored activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.splashBg = null;
        target.versionText = null;
    }
}
