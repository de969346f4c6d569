package com.welbebex.brezze.utils.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

/**
 * The bridge a payment page calls as window.android.payResult(json) when it is done; the JSON
 * ({status, msg}) is handed to the screen on the main thread.
 */
public class AndroidWebInterface {

    public interface ResultCallback {
        void onResult(String json);
    }

    private final AgentWeb agentWeb;
    private final ResultCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidWebInterface(AgentWeb agentWeb, ResultCallback callback) {
        this.agentWeb = agentWeb;
        this.callback = callback;
    }

    @JavascriptInterface
    public void payResult(final String json) {
        mainHandler.post(() -> callback.onResult(json));
    }
}
