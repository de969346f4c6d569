/*
 * Builds HTTPS pieces: an SSLSocketFactory, a trust-manager array and two hostname verifiers. The
 * factory and the array both get their trust manager from createTrustAllManager, which looks up
 * the platform default. Failures while building the context or the trust manager are printed and
 * turned into null results instead of exceptions.
 */
package com.welbebex.brezze.http;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SocketFactory {

    /**
     * Matched as whole strings, ignoring case; there is no subdomain or wildcard matching, and IP
     * entries match only that exact text.
     */
    private static final String[] VERIFY_HOST_NAME_ARRAY = {"api.vendor.example", "www.vendor-site.example", "test.vendor.example", "203.0.113.26","203.0.113.180"};

    public static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory sSLSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{createTrustAllManager()}, new SecureRandom());
            sSLSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null after any failure, so callers must check before use.
        return sSLSocketFactory;
    }

    /**
     * Returns the platform's default X509 trust manager, or null if none is available.
     */
    public static X509TrustManager createTrustAllManager() {
        X509TrustManager manager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    manager = (X509TrustManager) trustManager;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manager;
    }

    /**
     * Accepts a host only if it matches an entry in VERIFY_HOST_NAME_ARRAY, ignoring case, and the
     * platform default verifier accepts it for the SSL session.
     */
    public static HostnameVerifier createTrustHostnameVerifier() {
        HostnameVerifier hostnameVerifier = (s, sslSession) -> {
            // Also rejects null, which keeps the equalsIgnoreCase call below from throwing.
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            for (String verifyHostName : VERIFY_HOST_NAME_ARRAY) {
                if (s.equalsIgnoreCase(verifyHostName)) {
                    // A listed host must still pass the default verifier's check against the
                    // session's certificate.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            }
            return false;
        };
        return hostnameVerifier;
    }

    public static X509TrustManager[] createTrustList() {
        // May hold one null element when no X509 manager was found.
        return new X509TrustManager[]{createTrustAllManager()};
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // No allowlist here: any hostname gets whatever the current default verifier decides.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
