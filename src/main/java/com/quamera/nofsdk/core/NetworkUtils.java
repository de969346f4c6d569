/*
 * Network helpers: a connectivity check, and a factory for an OkHttp client with 30-second
 * timeouts, platform-default certificate trust, TLS settings chosen by API level and a hostname
 * check of its own. Below API 22 the TLS step uses a wrapping socket factory and explicit
 * connection specs. Any failure while building makes createHttpClient return null, so callers must
 * check the result.
 */
package com.quamera.nofsdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.RequiresPermission;

import com.zalnovex.netspay.host.Tls2SocketFactory;

import java.security.KeyStore;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

public class NetworkUtils {

    public static final String TAG = "com.quamera.nofsdk.o.p1";

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isNetworkAvailable(final Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when a manager exists and the active network is present and connected; no
        // active network gives false.
        return (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null ) &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static String getTag() {
        return TAG;
    }

    public OkHttpClient createHttpClient() {

        OkHttpClient client = null;

        try {

            // platform default trust managers validate the server certificate chain
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManager = trustManagerFactory.getTrustManagers();
            OkHttpClient.Builder build = new OkHttpClient.Builder().connectTimeout(30*1000, TimeUnit.MILLISECONDS).
                    writeTimeout(30*1000, TimeUnit.MILLISECONDS).
                    readTimeout(30*1000, TimeUnit.MILLISECONDS);

            if(Build.VERSION.SDK_INT < 22){
                // below API 22, wrap the socket factory to get TLS 1.2
                try {
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, trustManager, null);
                    // Casting trustManager[0] assumes the first default trust manager is an
                    // X509TrustManager, which OkHttp pairs with the custom socket factory.
                    build.sslSocketFactory(new Tls2SocketFactory(sc.getSocketFactory()), (X509TrustManager) trustManager[0]);
                    // Connection specs are tried in list order: TLS 1.2/1.1 with modern ciphers
                    // first, then the compatible spec, then plain text for http URLs.
                    ConnectionSpec restrictConn = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                            .build();
                    List<ConnectionSpec> list = new ArrayList<ConnectionSpec>();
                    list.add(restrictConn);
                    list.add(ConnectionSpec.COMPATIBLE_TLS);
                    list.add(ConnectionSpec.CLEARTEXT);
                    build.connectionSpecs(list);
                } catch (Exception ex) {
                    // A failure here is only logged; the builder keeps OkHttp's default TLS setup
                    // and the client is still built.
                    Logger.error(TAG, "Error while setting TLS 1.2");
                    Logger.error("OkHttpTLSCompat", ex);
                }
            } else {
                // From API 22 the context is requested as TLSv1.2, and OkHttp's default connection
                // specs stay in place.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, trustManager, null);
                build.sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustManager[0]);
                Logger.info(TAG, "Setting TLS 1.2");
            }

            build.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    Logger.info(NetworkUtils.getTag(), "Verifying host name, " + hostname);

                    // Prepare list of sans
                    LinkedList<String> sans = new LinkedList<String>();
                    try {
                        // Math.min(1, ...) limits the loop to index 0, so only the leaf
                        // certificate's subject alternative names are collected.
                        for (int ix = 0; ix< Math.min(1, session.getPeerCertificates().length); ix++){
                            Logger.info(NetworkUtils.getTag(),"****************** "+ix);
                            X509Certificate c = (X509Certificate)session.getPeerCertificates()[ix];
                            Collection<List<?>> subjectAltNames =  c.getSubjectAlternativeNames();
                            if (null != subjectAltNames){
                                for (final List<?> altName : subjectAltNames) {
                                    // entry type is read but not filtered on
                                    ((Integer) altName.get(0)).intValue();
                                    sans.add((String) altName.get(1));
                                }
                            }
                        }
                    } catch (SSLPeerUnverifiedException e) {
                        // If the peer cannot be confirmed or its SAN extension cannot be parsed,
                        // the host is rejected.
                        return false;
                    } catch (CertificateParsingException e) {
                        return false;
                    }

                    Logger.info(NetworkUtils.getTag(), "SubjectAlternativeNames: " + sans.toString());
                    Logger.info(NetworkUtils.getTag(), "Verifying hostname: " + hostname);

                    // Accept only if the hostname is one of the certificate's SANs
                    if(sans.size() > 0 && sans.contains(hostname)) {
                        Logger.info(NetworkUtils.getTag(), "Verified OK!");
                        return true;
                    } else {
                        Logger.info(NetworkUtils.getTag(), "Verified KO!");
                        return false;
                    }
                }
            });

            client = build.build();

        } catch (Exception e) {
            // Any exception from the trust manager or SSLContext setup lands here and leaves
            // client null.
            Logger.error(TAG, "Error while setting TLS 1.2");
            Logger.error(TAG, e);
            Logger.info(TAG, "Cannot setup ssl client:" + e.getMessage());
        }

        return client;
    }
}
