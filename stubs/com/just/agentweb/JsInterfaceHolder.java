/*
 * Stand-in for AgentWeb's com.just.agentweb.JsInterfaceHolder (agentweb-core, not served by Maven
 * Central): puts Java objects into the page's JavaScript under a name.
 */
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
