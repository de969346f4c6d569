/*
 * Supplies SSL sockets for the Apache HTTP client, taking trust decisions from
 * TrustErrorReporter's trust managers and then narrowing the enabled protocols. Each createSocket
 * override first builds a fresh SSLContext: a per-host trust manager for layered sockets, the
 * general one for unconnected sockets. If that setup throws KeyManagementException or
 * NoSuchAlgorithmException, it falls back to the sslContext built once in the constructor. Either
 * way the socket passes through enableSecureProtocols before it is returned. Protocol and
 * algorithm names come from decodeString reading the shared encodedData table.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.TrustErrorReporter;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class StrictSSLSocketFactory extends SSLSocketFactory {
    /**
     * Shared table read by decodeString; every call takes its start, length and offset from
     * entries of this same table, so its contents and the arithmetic in decodeString must change
     * together.
     */
    public static final byte[] encodedData = {
    };
    /**
     * ORed with 0x42 to form the offset of one protocol name in enableSecureProtocols; it is
     * mutable, so changing it changes that name.
     */
    public static int decodeSeed = 169;
    /**
     * Fallback context with the general trust manager, used only when a per-call context can't be
     * set up.
     */
    public SSLContext sslContext;

    public StrictSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        // Sockets come from this class's own SSLContext instances, not from the superclass's key
        // store setup.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance(decodeString(encodedData[61] + 1, encodedData[9], encodedData[9] | 0xe1));
        // Null key managers and null random leave those parts to the JSSE defaults; only the trust
        // manager is supplied here.
        sslContext.init(null, new TrustManager[]{TrustErrorReporter.createTrustManager()}, null);
    }

    // Builds an obfuscated string from the encoded table.
    public static String decodeString(int start, int size, int offset) {
        byte[] encodedBytes = encodedData;
        offset += 4;
        int key = 118 - start;
        byte[] output = new byte[size + 3];
        int n = output.length - 1;
        int index = 0;

        while (true) {
            output[index] = (byte) key;
            if (index == n) {
                break;
            }
            index = index + 1;

            key -= encodedBytes[offset];
            offset = offset + 1;
        }

        // With hibyte 0, each byte b becomes the char (b & 0xff), so every char is in the 0 to 255
        // range. intern makes repeated calls return one shared String.
        return (new String(output, 0)).intern();
    }

    /**
     * Wraps an already connected socket in TLS, using a trust manager built for this host so
     * verification can depend on it; a new context is made on every call.
     */
    public static Socket vg_createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            NoSuchAlgorithmException, KeyManagementException {
        decodeString(encodedData[40], encodedData[26], encodedData[26] | 0x16);
        decodeString(encodedData[26], -encodedData[60], 210);

        SSLContext sslContext = SSLContext.getInstance(decodeString(encodedData[61] + 1, encodedData[9], encodedData[9] | 0xe1));
        sslContext.init(null, new TrustManager[] { TrustErrorReporter.createTrustManagerForHost(host)},
        null);
        javax.net.ssl.SSLSocketFactory trustedSSFactory = sslContext.getSocketFactory();
        // When autoClose is true, closing the returned SSL socket also closes the underlying
        // socket.
        return trustedSSFactory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        decodeString(-encodedData[10], encodedData[70] + 1, 24);
        decodeString(-encodedData[10], -encodedData[117], -encodedData[117]);
        try {
            return enableSecureProtocols(vg_createSocket(socket, host, port, autoClose));
        } catch (KeyManagementException e) {
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
        } catch (NoSuchAlgorithmException e) {
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
        }

        // Reached only when the per-host context threw one of the two caught exceptions; an
        // IOException propagates instead. The general trust manager from the constructor is used
        // here, not a host-specific one.
        return enableSecureProtocols(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    /*
     * Restricts an SSL socket to a fixed list of protocols
     * @param : Socket
     * @return: Socket
     */
    public static Socket enableSecureProtocols(Socket socket) {
        // instanceof is already false for null, so non-SSL and null sockets are returned
        // untouched.
        if (socket != null && socket instanceof SSLSocket) {
            // setEnabledProtocols throws IllegalArgumentException if any listed name is
            // unsupported; the catch then leaves the socket with its earlier settings and skips
            // the cipher-suite step.
            try {
                ((SSLSocket) socket).setEnabledProtocols(
                    new String[] {
                        decodeString(encodedData[61] + 1, encodedData[29], 148),
                        decodeString(encodedData[61] + 1, encodedData[9], decodeSeed | 0x42),
                        decodeString(encodedData[61] + 1, encodedData[9], encodedData[9] | 0xe1)
                    });
                String[] supportedCipherSuites = ((SSLSocket) socket).getSupportedProtocols();

                ((SSLSocket) socket).setEnabledCipherSuites(supportedCipherSuites);
            } catch (IllegalArgumentException e) {
                decodeString(-encodedData[10], encodedData[70] + 1, 24);
                int messageStart = -encodedData[36];
                decodeString(messageStart, messageStart + 5, 152);
                e.getMessage();
            }
        }

        // Always returns the same object it received, changed or not.
        return socket;
    }

    /**
     * Makes an unconnected socket, so no host is known yet and only the general trust manager can
     * be used; the caller connects it later.
     */
    public static Socket vg_createSocket() throws IOException, NoSuchAlgorithmException, KeyManagementException {
        decodeString(encodedData[40], encodedData[26], encodedData[26] | 0x16);
        decodeString(encodedData[26], -encodedData[34], encodedData[26]);

        SSLContext sslContext = SSLContext.getInstance(decodeString(encodedData[61] + 1, encodedData[9], encodedData[9] | 0xe1));
        sslContext.init(null, new TrustManager[] { TrustErrorReporter.createTrustManager()},
        null);
        javax.net.ssl.SSLSocketFactory trustedSSFactory = sslContext.getSocketFactory();
        return trustedSSFactory.createSocket();
    }

    @Override
    public Socket createSocket() throws IOException {
        try {
            return enableSecureProtocols(vg_createSocket());
        } catch (KeyManagementException e) {
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
        } catch (NoSuchAlgorithmException e) {
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
            decodeString(-encodedData[10], encodedData[70] + 1, 24);
        }

        // Fallback after a caught context failure, mirroring the layered createSocket.
        return enableSecureProtocols(sslContext.getSocketFactory().createSocket());
    }
}
