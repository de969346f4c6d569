/*
 * Builds and caches one Retrofit HostService aimed at the static hostURL. init or setHostURL must
 * run first, because each getService variant calls getHostURL().startsWith and a null URL throws
 * NullPointerException. URLs starting with "https" go to getServiceSecured, which adds a
 * subject-alternative-name hostname check, and all other URLs go to getServiceNonSecured. The
 * three builders fill the same static service and restAdapter pair, so the first one to run
 * decides the client until clear() empties it. getKeyStore separately loads a CA certificate from
 * app resources into a lazily created KeyStore.
 */
package com.zalnovex.netspay.host;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zalnovex.netspay.api.NetspayService;
import com.jakewharton.retrofit.Ok3Client;
import com.quamera.nofsdk.BuildConfig;
import com.quamera.nofsdk.core.HceSdkManager;
import com.quamera.nofsdk.core.Logger;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit.RestAdapter;

public class HostAdaptor {

    public static final String HTTPS_IP_REGEX = "^https:\\/\\/(?:(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)\\.){3}(?:2[0-4]\\d|25[0-5]|1\\d{2}|[1-9]?\\d)(?:\\:(?:\\d|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5]))?.*$";
    public static final String LOGTAG = HostAdaptor.class.getCanonicalName();

    public static final int CONNECTION_TIMEOUT = 90; // in seconds
    public static final int READ_TIMEOUT = 90; // in seconds
    public static final int WRITE_TIMEOUT = 90; // in seconds

    /**
     * The cached Retrofit service and its adapter are shared by all three builder methods. A
     * builder creates new ones only while both are null, so later calls keep returning the same
     * instance even after hostURL changes.
     */
    public static HostService service;
    public static String hostURL;

    public static RestAdapter restAdapter;
    public static Context context;
    public static KeyStore keyStore;

    /**
     * Drops the cached service and adapter so the next getService call builds a fresh client
     * against the current hostURL. Call this after changing the URL, or the old endpoint stays in
     * use.
     */
    public static void clear() {
        restAdapter = null;
        service = null;
    }

    // Matches a name such as "*.example.com" against exactly one leftmost label of the host.
    private static boolean matchesWildcard(List<String> patterns, String hostname) {
        String host = hostname.toLowerCase(Locale.US);
        for (String p : patterns) {
            if (p != null && p.startsWith("*.") && p.length() > 2) {
                String suffix = p.substring(1).toLowerCase(Locale.US);
                int dot = host.indexOf('.');
                // The suffix must begin right at the host's first dot, so exactly one label stands
                // in for the star. With "*.example.com" the suffix is ".example.com" (12 chars).
                // "api.example.com" (15 chars) has its first dot at index 3, which equals 15 - 12,
                // so it matches. "a.b.example.com" has its first dot at 1 and does not match, and
                // "example.com" already fails endsWith.
                if (host.endsWith(suffix) && dot > 0 && dot == host.length() - suffix.length()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the X.509 certificate from the raw resource named by NetspayService.getCAResource(),
     * stores it under alias "ca" in an empty keystore of the platform default type, and caches the
     * store. Any exception is swallowed and logged only in debug builds. If the failure comes
     * before KeyStore.getInstance, the field stays null and the next call retries. After that
     * point, the partly filled store stays cached and is returned from then on.
     */
    public static KeyStore getKeyStore() {
        if (keyStore == null) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream caInput = HceSdkManager.getInstance().getContext().getResources().openRawResource(NetspayService.getCAResource());
                Certificate ca = cf.generateCertificate(caInput);

                String keyStoreType = KeyStore.getDefaultType();
                keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with a null stream and password initializes an empty keystore, and this
                // must happen before any entry can be set.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                caInput.close();
            } catch (Exception e) {
                if (BuildConfig.DEBUG)
                    Log.e(LOGTAG, "Exception in setting keystore", e);
            }
        }

        return keyStore;
    }

    /**
     * Sets only the URL and context. A service that is already cached is not rebuilt, so clear()
     * is needed for a new URL to take effect.
     */
    public static void init(String hostURL, Context context) {
        HostAdaptor.context = context;
        HostAdaptor.hostURL = hostURL;
    }

    public static void setHostURL(String hostURL) {
        HostAdaptor.hostURL = hostURL;
    }

    public static String getHostURL() {
        return hostURL;
    }

    public static HostService getService() {
        if (getHostURL().startsWith("https")) {
            Pattern pattern = Pattern.compile(HTTPS_IP_REGEX);
            Logger.debug(LOGTAG, "trying to match " + getHostURL());
            Matcher matcher = pattern.matcher(getHostURL());
            boolean match = matcher.matches();
            if (match) {
                Logger.debug(LOGTAG, "Match!");
                return getServiceSecured(context);
            } else {
                return getServiceSecured(context);
            }
        } else {
            return getServiceNonSecured(context);
        }

    }

    /**
     * Uses the same selection as getService(), but passes the given context instead of the stored
     * one.
     */
    public static HostService getService(Context context) {
        if (getHostURL().startsWith("https")) {
            Pattern pattern = Pattern.compile(HTTPS_IP_REGEX);
            Logger.debug(LOGTAG, "trying to match " + getHostURL());
            Matcher matcher = pattern.matcher(getHostURL());
            boolean match = matcher.matches();
            if (match) {
                Logger.debug(LOGTAG, "Match!");
                return getServiceSecured(context);
            } else {
                return getServiceSecured(context);
            }
        } else {
            return getServiceNonSecured(context);
        }

    }

    /**
     * Builds a client with the 90-second connect, write and read timeouts and OkHttp's default TLS
     * settings, wraps it in Ok3Client for Retrofit, and caches the resulting service. If either
     * cached field is already set, the current service is returned unchanged.
     */
    public static HostService getServiceNonSecured(Context context) {

        if (service == null && restAdapter == null) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            if (BuildConfig.DEBUG) {
                restAdapter = new RestAdapter.Builder()
                        .setEndpoint(getHostURL())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(new Ok3Client(client))
                        .build();
            } else {
                restAdapter = new RestAdapter.Builder()
                        .setEndpoint(getHostURL())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(new Ok3Client(client))
                        .build();
            }

            service = restAdapter.create(HostService.class);
        }

        return service;
    }

    /**
     * Builds a client with the same timeouts plus the hostname verifier below, then caches a
     * Retrofit service on it the same way getServiceNonSecured does. The client is built on every
     * call but used only when nothing is cached yet; otherwise the existing service is returned
     * and the new client is discarded.
     */
    public static HostService getServiceSecured(Context context) {

        OkHttpClient client = null;

        try {
           OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

            // Accepts the host only if it is listed among the subject alternative names of the server's
            // own certificate, the first of the peer chain
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    if (BuildConfig.DEBUG) {
                        Log.e(LOGTAG, "Verifying host name, " + hostname);
                    }

                    List<String> allowedHosts = new LinkedList<String>();
                    try {
                        // Math.min(1, length) limits the loop to index 0, so names in intermediate
                        // or root certificates are never considered. An empty chain leaves the
                        // list empty.
                        for (int i = 0; i < Math.min(1, session.getPeerCertificates().length); i++) {
                            Logger.debug(LOGTAG, "****************** " + i);
                            X509Certificate x509CertificateChain = (X509Certificate) session.getPeerCertificates()[i];

                            Collection<List<?>> subjectAlternativeNames = x509CertificateChain.getSubjectAlternativeNames();

                            // A certificate without the subject alternative name extension yields
                            // null here. That leaves allowedHosts empty, so verification fails
                            // below.
                            if (subjectAlternativeNames==null)
                                continue;


                            for (List<?> subjectAlternativeName : subjectAlternativeNames) {

                                int type = (Integer) subjectAlternativeName.get(0);
                                String subjectAlternativeHost = (String) subjectAlternativeName.get(1);
                                allowedHosts.add(subjectAlternativeHost);
                            }
                        }
                    }catch (SSLPeerUnverifiedException e) {
                        // A peer that was not authenticated, or a certificate whose names cannot
                        // be parsed, is rejected outright.
                        return false;
                    } catch (CertificateParsingException e) {

                        return false;
                    }


                    Logger.debug(LOGTAG, "SubjectAlternativeNames: " + allowedHosts.toString());
                    Logger.debug(LOGTAG, "Verifying hostname: " + hostname);

                    // The exact test uses List.contains and is case-sensitive, while
                    // matchesWildcard lowercases the host and suffix. So "API.example.com" against
                    // a listed "api.example.com" passes only if a listed wildcard such as
                    // "*.example.com" also covers it.
                    if (allowedHosts.size() >0 && (allowedHosts.contains(hostname) || matchesWildcard(allowedHosts, hostname))) {
                        Logger.debug(LOGTAG, "Verified OK!");
                        return true;
                    } else {
                        Logger.debug(LOGTAG, "Verified KO!");
                        return false;
                    }

                }
            });

             client = builder.build();


        } catch (Exception e) {
            Logger.error(LOGTAG, "Error while setting TLS 1.2");
            Logger.logException(LOGTAG, e);
            if (BuildConfig.DEBUG)
             android.util.Log.e(LOGTAG, "Cannot setup ssl client", e);

        }

        if (service == null && restAdapter == null) {

            if (BuildConfig.DEBUG) {
                Logger.debug(LOGTAG, "Secured endpoint " + getHostURL());

            }

            if (BuildConfig.DEBUG) {
                restAdapter = new RestAdapter.Builder()
                        .setEndpoint(getHostURL())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(new Ok3Client(client))
                        .build();
            } else {
                restAdapter = new RestAdapter.Builder()
                        .setEndpoint(getHostURL())
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setClient(new Ok3Client(client))
                        .build();
            }

            service = restAdapter.create(HostService.class);
        }


        return service;
    }

    // Uses the platform trust managers and enables TLS 1.1/1.2 on devices below API 22.
    public static HostService getServiceSecuredTrustedAndroid(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);

        if (Build.VERSION.SDK_INT < 22) {
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Passing a null KeyStore makes the factory use the platform's default trusted
                // certificates, not the CA loaded by getKeyStore.
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so
                // anything other than exactly one such manager aborts the setup. The exception is
                // caught below, and the builder, still untouched, produces a client with default
                // TLS.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" +
                            Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                builder.sslSocketFactory(new Tls2SocketFactory(sslContext.getSocketFactory()), trustManager);

                // The connection specs are offered in this order: MODERN_TLS limited to TLS 1.2
                // and 1.1, then COMPATIBLE_TLS, then CLEARTEXT, so that plain http endpoints are
                // still permitted.
                ConnectionSpec sslSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .build();
                List<ConnectionSpec> cs = new ArrayList<>();
                cs.add(sslSpec);
                cs.add(ConnectionSpec.COMPATIBLE_TLS);
                cs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(cs);
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        OkHttpClient client = builder.build();

        // Unlike the other builders, this adapter routes Retrofit's log messages to Logger.debug.
        // Caching follows the same both-null rule.
        if (service == null && restAdapter == null) {

            restAdapter = new RestAdapter.Builder()
                    .setEndpoint(getHostURL())
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new Ok3Client(client))
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Logger.debug(LOGTAG, message);
                        }
                    })
                    .build();

            service = restAdapter.create(HostService.class);
        }

        return service;
    }
}
