/*
 * Stand-in for AgentWeb's com.just.agentweb.AbsAgentWebSettings (agentweb-core, not served by
 * Maven Central): the usual settings for a page in an app (JavaScript, DOM storage, page fits
 * the width), which a subclass may change in toSetting; bindAgentWebSupport hands it the
 * AgentWeb it serves.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {

    private WebSettings webSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        webSettings = webView.getSettings();
        // The library's own also sets cache mode and zoom.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
