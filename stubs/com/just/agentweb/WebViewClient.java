/*
 * Stand-in for AgentWeb's com.just.agentweb.WebViewClient (agentweb-core, not served by Maven
 * Central): the page client an AgentWeb user extends, over android.webkit.WebViewClient.
 */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
