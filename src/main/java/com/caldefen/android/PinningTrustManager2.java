/*
 * X509TrustManager that puts server chains through up to three checks: a global block flag in
 * AppContext that rejects outright, the platform default trust manager, and matching of hex
 * certificate digests against a per-host allow list. Failures of the default check and of pinning
 * go through TrustErrorReporter.reportTrustFailure, which rethrows them. The static bypass flag,
 * set through setBypass (for example from a BypassTask queued by notifyBypass), skips pinning but
 * not the default check.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGuardFactory;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

@SuppressWarnings("all")
public final class PinningTrustManager2 implements X509TrustManager
{
    // Encoded string data read by decode()
    public static final byte[] table = {};
    /**
     * Used here only as an operand in decode argument expressions.
     */
    public static int seed = 40;
    /**
     * First trust manager from the platform default factory; it stays null when the factory can't
     * be built, and the standard check is then skipped.
     */
    public X509TrustManager delegate;
    /**
     * Set only by the one-argument constructor; verifyPins lowercases it in place and calls a
     * method on it whenever the allow list is present, so it must be non-null then.
     */
    public String host;
    /**
     * Refers to the same table as AppContext.hostAllowList, so later changes to that table are
     * seen here; lookups use the lowercased host.
     */
    public Hashtable<String, List<String>> pinnedHashes;
    /**
     * Static, so one setBypass call affects every instance at once.
     */
    public static boolean bypass = false;

    public PinningTrustManager2()
    {
        super();
        try
        {
            TrustManagerFactory reqTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trusted CA set.
            reqTrustManagerFactory.init((KeyStore)null);
            TrustManager[] reqTrustManagers = reqTrustManagerFactory.getTrustManagers();
            if (reqTrustManagers.length > 0)
            {
                delegate = (X509TrustManager)reqTrustManagers[0];
            }
        }
        catch (KeyStoreException e)
        {
            decode(357, seed | 0x11, table[19]);
            decode(421, table[119], -table[303]);
            e.getMessage();
        }
        catch (NoSuchAlgorithmException e)
        {
            decode(357, seed | 0x11, table[19]);
            decode(421, table[119], -table[303]);
            e.getMessage();
        }

        // Runs even when the factory failed, so the pin table is still assigned.
        pinnedHashes = AppContext.hostAllowList;
    }

    public PinningTrustManager2(String host)
    {
        // Chaining first sets up delegate and pinnedHashes before host is stored.
        this();
        this.host = host;
    }

    // Decodes a string from the encoded table
    public static String decode(int offset, int length, int start)
    {
        // Output has length + 2 bytes and starts at start + 32; each next byte adds the negated
        // table entry, read from index 497 - offset onward, minus 2. The result is interned, so
        // equal decodes share one String instance.
        int pos = 497 - offset;
        int ch = start + 32;
        int size = length + 2;
        byte[] data = table;
        byte[] out = new byte[size];
        int i = 0;
        while (true)
        {
            int next = i + 1;
            out[i] = (byte) ch;
            if (next == size)
            {
                return new String(out, 0).intern();
            }
            int delta = -data[pos];
            pos++;
            ch = ch + delta - 2;
            i = next;
        }
    }

    public static boolean setBypass(boolean value)
    {
        bypass = value;
        return value;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType)
    {
        decode(357, seed | 0x11, table[19]);
        decode(397, table[53], table[19]);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        // Null and empty chains are rejected with IllegalArgumentException before logging or any
        // trust check.
        if (chain == null) throw new IllegalArgumentException(decode(-table[238], -table[213], table[19]));
        
        if (chain.length <= 0) throw new IllegalArgumentException(decode(129, table[41], table[19]));

        // Debug.

        String stateTag = decode(table[0], table[16], -table[238]);
        String stateMessage = decode(375, -table[134], -table[134] | 0x42) + AppContext.sslBlocked;
        // Logging happens only while VGuardFactory.debug is set.
        if (VGuardFactory.debug) Log.i(stateTag, stateMessage);

        String hostTag = decode(table[0], table[16], -table[238]);
        String hostMessage = decode(402, table[15], table[15] | 0x49) + host;
        if (VGuardFactory.debug) Log.i(hostTag, hostMessage);

        // Reject every connection while blocked

        if (AppContext.sslBlocked)
        {
             throw new CertificateException(decode(279, -table[105], table[162] + 1));
        }

        // Standard SSL verification.

        if (delegate != null)
        {
            try
            {
                delegate.checkServerTrusted(chain, authType);
            }
            catch (CertificateException e)
            {
                // reportTrustFailure rethrows the exception, so a standard-check failure still
                // ends this method before pinning.
                TrustErrorReporter.reportTrustFailure(e);
            }
        }

        // Bypass is tested only after the standard check, so it skips pinning but not the default
        // CA validation.
        if (bypass)
        {
            decode(357, seed | 0x11, table[19]);
            decode(458, table[119], -table[303]);
            return;
        }

        decode(357, seed | 0x11, table[19]);
        decode(table[16], -table[134], -table[303]);

        // Certificate pinning

        verifyPins(chain);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[1];
    }

    /**
     * Case by case: with no table, or no entry for the host, the chain passes without pinning; an
     * entry with a null or empty list fails; otherwise the chain passes as soon as any certificate
     * in it has a listed hash. For example, a chain of a leaf and an intermediate passes when only
     * the intermediate's hash is listed.
     */
    private void verifyPins(final X509Certificate[] chain) throws CertificateException
    {
        boolean pinVerified = false;

        if (pinnedHashes != null)
        {

            // Locale.ENGLISH keeps the lowercasing independent of the device locale; the field
            // itself is overwritten.
            host = host.toLowerCase(Locale.ENGLISH);

            if (pinnedHashes.containsKey(host))
            {

                final List<String> kHashes = pinnedHashes.get(host);
                if (kHashes != null && !kHashes.isEmpty())
                {
                    for (X509Certificate cert : chain)
                    {
                        // A CertificateEncodingException from getEncoded is a CertificateException
                        // and leaves this method directly.
                        byte[] encodedCert = cert.getEncoded();
                        String hash = hashCertificate(encodedCert);
                        decode(357, seed | 0x11, table[19]);
                        decode(seed | 0xc3, -table[2], table[95]);
                        decode(table[119], table[15], table[12]);
                        if (kHashes.contains(hash))
                        {
                            decode(357, seed | 0x11, table[19]);
                            decode(seed | 0x1c5, table[15], table[16]);
                            pinVerified = true;
                            break;
                        }
                    }
                }

                if (pinVerified)
                {
                    decode(357, seed | 0x11, table[19]);
                    decode(145, table[27], table[95]);
                }
                else
                {
                    decode(357, seed | 0x11, table[19]);
                    decode(seed | 0x103, table[32], table[95]);
                    String tag = decode(seed | 0x154, table[15], table[15] | 0x32);
                    String message = host + decode(table[18], table[121], table[16]);
                    if (VGuardFactory.debug) Log.e(tag, message);
                    CertificateException e = new CertificateException(decode(seed | 0x1c0, table[81] - 1, table[95]));
                    // reportTrustFailure rethrows this exception, which ends the method.
                    TrustErrorReporter.reportTrustFailure(e);
                }
            }
            else
            {
                decode(357, seed | 0x11, table[19]);
                decode(439, -table[134], table[16]);
            }
        }
        else
        {
            decode(357, seed | 0x11, table[19]);
            decode(table[86], table[121], -table[128]);
        }
    }

	/**
	 * Digests the certificate's encoded bytes with an algorithm named by a decoded string and
	 * hex-encodes the digest through Utility.encodeHex; any exception yields null.
	 */
	public static String hashCertificate(byte[] bytes)
    {
		try
		{
		    MessageDigest digest = MessageDigest.getInstance(decode(table[386], table[7], -table[303]));
		    digest.reset();
            return new String(Utility.encodeHex(digest.digest(bytes)));
		}
		catch (Exception e)
		{
			decode(357, seed | 0x11, table[19]);
			decode(357, seed | 0x11, table[19]);
		}

		return null;
	}

    public static void notifyBypass(boolean bypass)
    {
        // The parameter shadows the static field, so nothing here writes the flag directly; the
        // write happens later, when VosWrapper runs the BypassTask. Without a context the flag is
        // left as it is.
        Context context = AppContext.getContext();
        if (context != null)
        {
            VosWrapper vos = VosWrapper.getInstance(context);
            vos.execute(new BypassTask(bypass));
        }
        else
        {
            decode(357, seed | 0x11, table[19]);
            decode(203, seed | 0x11, table[23] + 1);
        }
    }

}
