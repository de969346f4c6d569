/*
 * Shows a web page inside the app, under a toolbar titled by the caller. start() puts the title
 * and URL into the intent, and initEvents() reads them back, turns on JavaScript and DOM storage,
 * and loads the URL. Back moves through the page's own history before it closes the screen.
 */
package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;

/** A web page inside the app, under a title. */
public class H5Activity extends BaseActivity<BasePresenter> {

    /**
     * Assigned only in initEvents(), so it is null until then, which is why onBackPressed() checks
     * it.
     */
    private WebView webView;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initEvents() {
        super.initEvents();
        setupDefaultToolBar(findViewById(R.id.toolBar), getIntent().getStringExtra("title"));
        webView = findViewById(R.id.h5_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages visited inside the WebView first, and the activity only
        // closes once there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
