/*
 * Butter Knife binding for WebViewGoogleplayActivity. The constructor finds the WebView by id,
 * searching the decor view when no root is given, and stores it in the activity's field. Lookup
 * throws if the view is missing or is not a WebView.
 */
package com.welbebex.brezze.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class WebViewGoogleplayActivity_ViewBinding implements Unbinder {
    private WebViewGoogleplayActivity target;

    @UiThread
    public WebViewGoogleplayActivity_ViewBinding(WebViewGoogleplayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewGoogleplayActivity_ViewBinding(WebViewGoogleplayActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewGoogleplayActivity target = this.target;
        // A second unbind throws, because the first one clears the stored target before nulling
        // the view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
