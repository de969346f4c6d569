/*
 * Stand-in for AgentWeb's com.just.agentweb.IAgentWebSettings (agentweb-core, not served by Maven
 * Central): what sets up the WebView's settings.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings<T extends WebSettings> {

    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
