/*
 * Checks TLS hostnames against the shared AppContext.hostAllowList when it is set, accepting only
 * names present as keys; when it is null, the platform's default hostname verifier decides.
 */
package com.caldefen.android;

import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AllowListHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        Hashtable allowList = AppContext.hostAllowList;
        if (allowList != null) {
            return allowList.containsKey(hostname);
        } else {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
