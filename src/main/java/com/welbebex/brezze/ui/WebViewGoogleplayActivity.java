/*
 * Full-screen WebView that opens the URL from the "url" extra, with JavaScript, zoom controls and
 * no caching, and no presenter. The back key is consumed, so the page stays open until something
 * else finishes the activity.
 */
package com.welbebex.brezze.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.ui.base.BaseActivity;

public class WebViewGoogleplayActivity extends BaseActivity {


    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_googleplay;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initEvents() {
        super.initEvents();

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // Pages reach this activity under the JavaScript name android, but only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(this, "android");
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network; cached copies are not used.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持缩放
        settings.setSupportZoom(true);
        //设置内置的缩放控件。
        settings.setBuiltInZoomControls(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy, and the field is cleared so the view is released with
        // the activity.
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "是否有上一个页面:" + webView.canGoBack());
        // Returning true swallows the back key, so the WebView does not step back through its
        // history and the activity does not close. The log only reports whether going back would
        // be possible.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
