/*
 * Extends the platform's default X509 trust manager with per-host certificate pinning. Each
 * checkServerTrusted variant runs checkCertificates first and then the delegate's chain
 * validation. Unless the static verificationDisabled flag is set, it then runs verifyPins, which
 * hex-hashes each chain certificate with digest and looks for the result in the host's list in the
 * pin table. Delegate failures and pin mismatches go to TrustErrorReporter before being rethrown.
 * The flag is shared by all instances and changes through setVerificationDisabled, directly or via
 * a TrustStateTask that postDisabledState hands to VosWrapper.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGuardFactory;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import vkey.android.vos.VosWrapper;

@RequiresApi(api = 24)
public final class PinningTrustManager extends X509ExtendedTrustManager {

    /**
     * First trust manager from the default factory, cast to X509ExtendedTrustManager; stays null
     * if factory lookup or init throws.
     */
    public X509ExtendedTrustManager delegate;
    /**
     * Same table object as AppContext.hostAllowList at construction: keys are hostnames, values
     * are Lists of digest strings. Replacing AppContext's reference later is not seen here, but
     * changes to the shared table are.
     */
    public Hashtable pins;
    /**
     * Set by the one-argument constructor; verifyPins lowercases it in place and uses it as the
     * pin-table key.
     */
    public String host;
    /**
     * Static, so one value governs every instance; when true, the server checks skip verifyPins
     * after chain validation.
     */
    public static boolean verificationDisabled = false;
    public static final byte[] encodedStrings;
    public static int key;

    // static - initializer
    static {
        encodedStrings = new byte[] {
                104, -72, 81, 37, -72, -11, -8, 5, 8, -7, 1, 0, -10, 38, -43, 1, 2, -11, -8, 30,
                -32, -5, 0, -3, 13, -1, 66, -58, 33, 3, -11, -14, -53, 2, 13, -11, 8, -3, -1, 14,
                -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, -2, 5, 42, -50, -27, -7, -2, 3, -7,
                5, 69, -70, -7, -12, 16, -3, -12, 5, -1, -80, -3, -7, 82, -75, -7, 76, -78, -5, -2,
                2, -12, 3, 78, -78, 1, -12, -3, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22,
                -15, 11, -8, 0, -15, 68, 10, 35, -41, -6, -3, 82, -7, 1, 0, -10, 22, -20, -15, -6,
                15, -15, 28, -32, -5, 0, -3, 13, -1, 66, -58, 33, 3, -11, -14, -53, 2, 13, -11, 8,
                -3, -1, 14, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, 80, -85, 2, 10, -10, 4,
                -17, 82, -7, 1, 0, -10, 38, -43, 1, 2, -11, -8, 30, -32, -5, 0, -3, 13, -1, 13,
                -48, 18, -19, 12, 9, -9, -8, 15, -10, 40, -44, -5, 10, -10, 27, -25, -17, -5, 6,
                -5, 5, 73, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -48, -35, -7, 82, -47, -22,
                -21, 15, -7, 39, -28, -48, 18, -19, 12, 66, -74, 5, -20, 81, -70, -3, -17, 13, 0,
                -19, 13, -1, 66, -86, 10, -12, 11, 2, -21, 70, 10, -68, -12, -5, 10, -10, 0, -7, 5,
                69, -80, 7, -17, -5, 6, -5, 5, -39, 1, 0, -10, 0, -7, 5, 69, -53, -2, 5, 42, -53,
                9, 5, 13, -5, -3, 20, -72, -5, -7, 5, 0, -15, 0, -4, 7, -7, -8, 82, -10, 12, -17,
                49, -45, -2, -5, -10, 2, 48, -51, 14, -9, -13, 0, 15, -19, -9, 41, -25, -17, -5, 6,
                -5, 5, 0, -7, 5, 69, -72, 3, -10, -5, 5, -1, 66, -68, -5, 0, 0, -22, 0, 12, 67,
                -81, 7, 68, -69, -14, -1, -8, 13, -21, 2, 82, -80, -9, 7, -2, -14, 0, 61, -74, 9,
                4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -71, 12, 0, -20, 1, 11, 53, -66, 7, -17,
                68, -72, 0, -5, 0, -3, 5, 10, -15, 11, -8, 0, -15, 66, -25, -53, 2, 13, -11, 8, -3,
                -1, 15, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, -36,
                -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -47, -22, -21, 15, -7, -7, 1, 0, -10, 22,
                -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33, 3, -11, -12,
                -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -75, -12, 81, -71, -10, -5, -6, -7, -7,
                1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33,
                3, -11, -12, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -67, -19, -2, 15, -26, 87,
                -75, -12, 81, -80, -9, 7, -2, 13, -37, -2, 2, -12, 3, 78, -75, -12, 81, -80, -9, 7,
                -2, 9, 5, 18, -7, -5, -3, 7, -72, -11, -5, 80, -53, -2, 5, 42, -79, 2, -12, 4, 10,
                -21, 15, -7, 69, -2, 5, 42, -50, -27, -7, -2, 3, -7, 5, 69, -71, -11, 11, -3, -12,
                5, -1, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 66,
                -58, 33, 3, -11, -14, -53, 2, 13, -11, 8, -3, -1, 14, -32, -5, 0, -3, 37, -22, -15,
                11, -8, 0, -15, 80, -85, -2, 5, 37, -43, 5, -4, -7, 7, 67
        };

        key = 189;
    }

    public PinningTrustManager() {
        super();
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default CA
            // store.
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            if (trustManagers.length > 0) {
                this.delegate = (X509ExtendedTrustManager) trustManagers[0];
            }
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            decode(351, 65, encodedStrings[212]);
            decode(encodedStrings[73] + 1, encodedStrings[181], -encodedStrings[307]);
            e.getMessage();
        }
        this.pins = AppContext.hostAllowList;
    }

    public PinningTrustManager(String host) {
        // Running this() first ensures delegate and pins are set before host is assigned.
        this();
        this.host = host;
    }

    /**
     * The flag changes only when the handed-off TrustStateTask runs, not when this returns; with
     * no application context nothing is scheduled and the flag keeps its value.
     */
    public static void postDisabledState(boolean disabled) {
        Context context = AppContext.getContext();
        if (context == null) {
            decode(351, 65, encodedStrings[212]);
            decode(293, key & 123, encodedStrings[73] + 1);
            return;
        }
        VosWrapper.getInstance(context).execute(new TrustStateTask(disabled));
    }

    // Builds a string from a running sum over the encoded table
    public static String decode(int index, int length, int first) {
        // Values run downward: each next byte is the previous one minus table[pos] minus 2, with
        // pos starting at index + 5. For index 0 and length 1 the three bytes are first + 32, then
        // first + 30 - table[5], then that minus table[6] minus 2. The last index read is index +
        // length + 5.
        int pos = index + 4;
        int value = first + 32;
        int size = length + 2;
        byte[] table = encodedStrings;
        byte[] out = new byte[size];
        int written = 0;
        while (true) {
            out[written] = (byte) value;
            if (written == size - 1) {
                return new String(out, 0).intern();
            }
            int nextPos = pos + 1;
            int nextWritten = written + 1;
            pos = nextPos;
            value = (value - table[nextPos]) - 2;
            written = nextWritten;
        }
    }

    public static boolean setVerificationDisabled(boolean disabled) {
        verificationDisabled = disabled;
        // Returns its argument unchanged.
        return disabled;
    }

    /**
     * Null and empty chains are rejected with IllegalArgumentException rather than
     * CertificateException. When VGuardFactory.debug is set, the strict flag and host are logged.
     * While AppContext.pinningStrict is true, a CertificateException is thrown here, before the
     * delegate or pins are consulted, so no server chain passes in that mode.
     */
    private void checkCertificates(X509Certificate[] certificates) throws CertificateException {
        if (certificates == null) {
            throw new IllegalArgumentException(decode(476, -encodedStrings[217], encodedStrings[212]));
        } else if (certificates.length <= 0) {
            throw new IllegalArgumentException(decode(433, encodedStrings[53], encodedStrings[212]));
        } else {
            String tag = decode(524, encodedStrings[11], -encodedStrings[242]);
            int strictLength = -encodedStrings[160];
            String message = decode(179, strictLength, strictLength | 66) + AppContext.pinningStrict;
            if (VGuardFactory.debug) {
                if (tag != null && message != null) {
                    Log.i(tag, message);
                }
            }
            String hostTag = decode(524, encodedStrings[11], -encodedStrings[242]);
            byte hostLength = encodedStrings[91];
            String hostMessage = decode(102, hostLength, hostLength | 73) + this.host;
            if (VGuardFactory.debug) {
                if (hostTag != null && hostMessage != null) {
                    Log.i(hostTag, hostMessage);
                }
            }
            if (AppContext.pinningStrict) {
                throw new CertificateException(decode(217, -encodedStrings[14], encodedStrings[378] + 1));
            }
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType) {
        decode(351, 65, encodedStrings[212]);
        decode(key & 991, encodedStrings[65], encodedStrings[212]);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType, Socket socket) {
        decode(351, 65, encodedStrings[212]);
        decode(encodedStrings[91], encodedStrings[315], encodedStrings[212]);
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] certificates, String authType, SSLEngine engine) {
        decode(351, 65, encodedStrings[212]);
        decode(encodedStrings[91], encodedStrings[315], encodedStrings[212]);
    }

    /**
     * Order is argument checks, platform chain validation, then pinning, so pins are only compared
     * on a chain the delegate accepted; a delegate failure is reported and rethrown unchanged.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        checkCertificates(certificates);
        X509ExtendedTrustManager delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.checkServerTrusted(certificates, authType);
            } catch (CertificateException e) {
                TrustErrorReporter.reportTrustFailure(e);
                throw e;
            }
        }
        // With verificationDisabled true, the method returns normally once the chain has passed
        // the delegate.
        if (!verificationDisabled) {
            decode(351, 65, encodedStrings[212]);
            decode(562, -encodedStrings[160], -encodedStrings[307]);
            verifyPins(certificates);
            return;
        }
        decode(351, 65, encodedStrings[212]);
        decode(46, encodedStrings[181], -encodedStrings[307]);
    }

    /**
     * Same sequence as the two-argument form, but the delegate receives the socket, so it can
     * apply that connection's SSL parameters.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType, Socket socket)
            throws CertificateException {
        decode(351, 65, encodedStrings[212]);
        decode(107, encodedStrings[300], encodedStrings[212]);
        Objects.toString(socket);
        checkCertificates(certificates);
        X509ExtendedTrustManager delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.checkServerTrusted(certificates, authType, socket);
            } catch (CertificateException e) {
                TrustErrorReporter.reportTrustFailure(e);
                throw e;
            }
        }
        if (!verificationDisabled) {
            decode(351, 65, encodedStrings[212]);
            decode(562, -encodedStrings[160], -encodedStrings[307]);
            verifyPins(certificates);
            return;
        }
        decode(351, 65, encodedStrings[212]);
        decode(46, encodedStrings[181], -encodedStrings[307]);
    }

    /**
     * Same sequence again, with the SSLEngine passed to the delegate in place of a socket.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] certificates, String authType, SSLEngine engine)
            throws CertificateException {
        decode(351, 65, encodedStrings[212]);
        decode(580, encodedStrings[371], encodedStrings[212]);
        Objects.toString(engine);
        checkCertificates(certificates);
        X509ExtendedTrustManager delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.checkServerTrusted(certificates, authType, engine);
            } catch (CertificateException e) {
                TrustErrorReporter.reportTrustFailure(e);
                throw e;
            }
        }
        if (!verificationDisabled) {
            decode(351, 65, encodedStrings[212]);
            decode(562, -encodedStrings[160], -encodedStrings[307]);
            verifyPins(certificates);
            return;
        }
        decode(351, 65, encodedStrings[212]);
        decode(46, encodedStrings[181], -encodedStrings[307]);
    }

    // This is certificate pinning
    private void verifyPins(X509Certificate[] certificates) throws CertificateException {
        // A null pin table, or a host with no key in it, returns without comparing pins; only
        // listed hosts are pinned.
        if (this.pins != null) {
            // Lowercasing with Locale.ENGLISH avoids locale-specific case mappings, so table keys
            // must be lowercase to match. host must have been set through the one-argument
            // constructor first.
            this.host = this.host.toLowerCase(Locale.ENGLISH);
            if (!this.pins.containsKey(this.host)) {
                decode(351, 65, encodedStrings[212]);
                decode(encodedStrings[26] - 1, -encodedStrings[160], encodedStrings[11]);
                return;
            }
            List list = (List) this.pins.get(this.host);
            boolean found = false;
            // A null or empty list leaves found false, so a listed host with no pins always fails.
            if (!(list == null || list.isEmpty())) {
                // Leaf, intermediate and root certificates are all candidates, and the first match
                // ends the loop: in a three-certificate chain whose pin matches the second, only
                // certificates 0 and 1 are hashed.
                int length = certificates.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    // getEncoded's CertificateEncodingException is a CertificateException and
                    // propagates out of the trust check.
                    String hash = digest(certificates[i].getEncoded());
                    decode(351, 65, encodedStrings[212]);
                    decode(261, encodedStrings[19] + 1, encodedStrings[107]);
                    decode(544, encodedStrings[91], encodedStrings[184]);
                    // Matching is exact String equality with digest's hex output.
                    if (list.contains(hash)) {
                        decode(351, 65, encodedStrings[212]);
                        decode(encodedStrings[25], encodedStrings[91], encodedStrings[11]);
                        found = true;
                        break;
                    }
                    i++;
                }
            }
            if (found) {
                decode(351, 65, encodedStrings[212]);
                decode(417, encodedStrings[120], encodedStrings[107]);
                return;
            }
            decode(351, 65, encodedStrings[212]);
            decode(197, -encodedStrings[92], encodedStrings[107]);
            String tag = decode(174, encodedStrings[91], encodedStrings[91] | 50);
            String message = this.host + decode(549, encodedStrings[183], encodedStrings[11]);
            if (VGuardFactory.debug) {
                if (tag != null && message != null) {
                    Log.e(tag, message);
                }
            }
            // Reported before throwing, as on the delegate-failure path.
            CertificateException failure = new CertificateException(decode(197, -encodedStrings[92], encodedStrings[107]));
            TrustErrorReporter.reportTrustFailure(failure);
            throw failure;
        }
        decode(351, 65, encodedStrings[212]);
        decode(525, encodedStrings[183], -encodedStrings[190]);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[1];
    }

    /**
     * Hashes with a MessageDigest whose algorithm name is decoded at run time, then hex-encodes
     * the result with Utility.encodeHex. Any exception, such as an unknown algorithm, yields null
     * instead of propagating.
     */
    public static String digest(byte[] data) {
        try {
            byte[] table = encodedStrings;
            MessageDigest instance = MessageDigest.getInstance(decode(538, table[7], -table[307]));
            instance.reset();
            return new String(Utility.encodeHex(instance.digest(data)));
        } catch (Exception e) {
            byte[] table = encodedStrings;
            decode(351, 65, table[212]);
            decode(351, 65, table[212]);
            return null;
        }
    }
}
