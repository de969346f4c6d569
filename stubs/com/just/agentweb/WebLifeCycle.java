/*
 * Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (agentweb-core, not served by Maven
 * Central): passes the activity's lifecycle to the WebView.
 */
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
