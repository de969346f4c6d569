/*
 * Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (agentweb-core, not served by Maven
 * Central): the chrome client an AgentWeb user extends, over android.webkit.WebChromeClient.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
