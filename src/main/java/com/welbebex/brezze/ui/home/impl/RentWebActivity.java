/*
 * Opens a web page named by the launching intent inside an embedded AgentWeb view. It returns a
 * success flag and a message to the caller once the page reports a result. initEvents reads the
 * URL and builds the web view only when the URL is non-empty. The page calls back through a
 * JavaScript object named "android", whose result is parsed and passed to finishWithResult.
 * Lifecycle events and back presses are forwarded to AgentWeb whenever it exists.
 */
package com.welbebex.brezze.ui.home.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.PayWebResult;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.presenter.WalletPresenter;
import com.welbebex.brezze.utils.GsonUtil;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.web.AndroidWebInterface;
import com.welbebex.brezze.utils.web.CustomSettings;
import com.welbebex.brezze.widget.ToolBar;

import m1.CardView2;

public class RentWebActivity extends BaseActivity<WalletPresenter> implements CardView2 {

    private static final String logTag = RentWebActivity.class.getSimpleName();

    /**
     * Stays null until onLoadWebXml runs, which happens only for a non-empty URL, so every later
     * use checks for null.
     */
    private AgentWeb agentWeb;
    private ToolBar toolBar;
    private LinearLayout container;
    private Handler handler = new Handler(Looper.myLooper());
    private String url = "";
    private boolean bIndex = false;

    private void onLoadWebXml(String url) {
        // The layout parameters of -1 are MATCH_PARENT for width and height, so the web view fills
        // container.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setAgentWebWebSettings(new CustomSettings())
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d(logTag, "---onPageFinished : " + url);

                        super.onPageFinished(view, url);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);

        // The page reports its outcome through this object. A status of 1 counts as success, and
        // any parse failure is reported as a failure with a fixed message, so the screen still
        // closes with a result.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidWebInterface(agentWeb, result -> {
            try {
                PayWebResult payResult = GsonUtil.getObject(result, PayWebResult.class);
                finishWithResult(payResult.getStatus() == 1, payResult.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
                finishWithResult(false, "Data format error");
            }
        }));
    }

    /**
     * Always sets RESULT_OK, with the outcome in the boolean "data" extra and the message in
     * "reason"; callers must read the extra, not the result code, to learn whether it succeeded.
     */
    private void finishWithResult(boolean result, String reason) {
        Intent i = new Intent();
        i.putExtra("data", result);
        i.putExtra("reason", reason);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Started for a result, with eb as the request code the caller receives in its result
     * callback.
     */
    public static void start(Activity context, String id, int eb) {
        Intent intent = new Intent(context, RentWebActivity.class);
        intent.putExtra("url", id);
        context.startActivityForResult(intent, eb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_pay;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        toolBar = findViewById(R.id.toolBar);
        container = findViewById(R.id.container);
        url = getIntent().getStringExtra("url");
        setupToolBar(toolBar, "", R.color.white);
        toolBar.setOnBackClick(this::finish);
        // With an empty URL nothing is loaded, and the screen shows only the toolbar.
        if (!StrUtil.isEmpty(url))
            onLoadWebXml(url);
    }

    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this);
    }

    @Override
    public void onResult(Object result) {

    }

    @Override
    public void onBackPressed() {
        // the web view is only created when a url was passed
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
            hideSoftInputFromActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any posts still queued on the handler before the web view is torn down.
        handler.removeCallbacksAndMessages(null);
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showWallet(double balance, int actionCode) {
    }
}
