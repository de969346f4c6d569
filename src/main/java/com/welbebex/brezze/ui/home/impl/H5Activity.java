package com.welbebex.brezze.ui.home.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.widget.ToolBar;

/**
 * 网页: shows the page of the "url" extra under the "title" extra.
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.toolBar)
    ToolBar toolBar;
    @BindView(R.id.web_view)
    WebView webView;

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

    @Override
    protected void initPresenter() {
        super.initPresenter();
        setupToolBar(toolBar, getIntent().getStringExtra("title"), R.color.white);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initEvents() {
        super.initEvents();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
