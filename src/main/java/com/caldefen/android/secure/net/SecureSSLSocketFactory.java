/*
 * Supplies SSL sockets whose trust decision is bound to the target host. Each createSocket
 * override first calls its vg_createSocket twin, which builds a new SSLContext on every call from
 * the stored keyManagers and a trust manager made by TrustErrorReporter.createTrustManagerForHost
 * for that host. Only a KeyManagementException or NoSuchAlgorithmException sends the call to the
 * fallback, the constructor's shared sslContext; an IOException from the per-host path reaches the
 * caller. Sockets from either path go through enableTlsProtocols. Cipher-suite queries go to
 * delegateFactory, which comes from sslContext.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.TrustErrorReporter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SecureSSLSocketFactory extends SSLSocketFactory
{
	/**
	 * Signed delta table read by decodeString. Other methods also read single entries to form
	 * decodeString arguments, so editing one entry can change several derived strings at once.
	 */
	public static final byte[] encodedData = new byte[] {30, -11, 68, -104, 0, 7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 36, -39, -4, -1, 72, 12, -73, -5, -6, 84, -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -64, 9, -15, 70, -37, -33, 2, 9, 6, -17, 33, 0, 7, -7, -28, 12, -8, 6, -15, 46, -27, -2, -17, 5, -3, -7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -28, 12, -8, 6, -15, 84, -83, 4, 12, -8, 6, -15, 72, 12, -51, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -66, -13, 0, 3, 7, 4, -13, 78, -65, -20, 1, 5, 44, -41, -3, -4, 14, 60, 9, -72, -7, -4, -1, 58, 26, 0, 13, -69, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -44, -6, 9, 8, 68, -78, -1, -5, 84, -69, -9, 13, -1, -10, 7, 69, -80, -2, 3, -5, 5, 12, -12, 3, 61, -68, 71, 12, -51, 0, 7, -42, 67, 7, 12, -52, 8, -7, -35, 69, 5, 12, -52, 8, -7, -35, 69, 3, -3, 5, 12, -52, 8, -7, -35, 69, 3, -4, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, 15, 8, -4, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 84, -72, -7, -4, -1, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -65, -3, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 43, -35, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84, -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, 8, -7, -35, 69, 3, -4, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26};
	
  /**
   * Socket factory of the shared sslContext; here it only answers the two cipher-suite queries.
   */
  public SSLSocketFactory delegateFactory;

  /**
   * Built once per instance by either constructor and used only for fallback sockets, after the
   * per-host path throws KeyManagementException or NoSuchAlgorithmException.
   */
  public SSLContext sslContext;

  /**
   * This factory's client keys: set by the constructor given keys, left null by the no-argument
   * constructor, and read by every vg_createSocket.
   */
  public KeyManager[] keyManagers = null;
  
  /**
   * Public, static and not final, so a change affects every instance. It is passed as
   * decodeString's third argument, and with the value 81 the deltas start at index 85.
   */
  public static int seed = 81;

  // Builds an interned string from the encoded table, one negated delta per character
  public static String decodeString(int paramInt1, int paramInt2, int paramInt3)
  {
    // The string has paramInt2 + 3 characters and starts at 45 + paramInt1. Each later character
    // subtracts encodedData[i], which is read before i is incremented, so deltas come from index
    // paramInt3 + 4 onward. paramInt2 must be at least -2: at -3 the empty array fails on the
    // first write, and below that the array size is negative. Each character keeps the running
    // value's low 8 bits.
    int i = paramInt3 + 4;
    byte[] arrayOfByte = encodedData;
    int j = 3 + paramInt2;
    int k = 45 + paramInt1;
    byte[] arrayOfByte1 = new byte[j];
    int m = 0;
    while (true)
    {
      arrayOfByte1[m] = (byte)k;
      if (++m == j)
        return new String(arrayOfByte1, 0).intern();
      k += -arrayOfByte[i];
      i++;
    }
  }

  /**
   * Leaves keyManagers null, so every per-host context this instance builds is initialised without
   * key managers.
   */
  public SecureSSLSocketFactory()
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = -arrayOfByte1[59];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[8];
    // Every SSLContext.getInstance call in this class derives its name the same way from entries
    // 59 and 8 of encodedData, so the shared and per-host contexts request one protocol name.
    this.sslContext = SSLContext.getInstance(decodeString(i, j, j | 0x1c1));
    // The shared context trusts through the single manager from
    // TrustErrorReporter.createTrustManager; a null SecureRandom lets the context use its default.
    this.sslContext.init(null, new TrustManager[] { TrustErrorReporter.createTrustManager() }, null);
    this.delegateFactory = this.sslContext.getSocketFactory();
  }

  /**
   * keys are reused by every per-host context, but trust goes only into the shared sslContext. The
   * per-host path always substitutes a host-bound manager, so the trust managers given here apply
   * only to fallback sockets.
   */
  public SecureSSLSocketFactory(KeyManager[] keys, TrustManager[] trust)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
  {
    keyManagers = keys;
    int i = -encodedData[59];
    byte[] arrayOfByte = encodedData;
    int j = arrayOfByte[8];
    this.sslContext = SSLContext.getInstance(decodeString(i, j, j | 0x1c1));
    this.sslContext.init(keys, trust, null);
    this.delegateFactory = this.sslContext.getSocketFactory();
  }

  // Creates the socket through a fresh context whose trust manager is bound to the target host
  public Socket vg_createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
    throws IOException, NoSuchAlgorithmException, KeyManagementException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = arrayOfByte1[111];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[4];
    decodeString(i, j, j);
    int k = -encodedData[31];
    byte[] arrayOfByte3 = encodedData;
    decodeString(k, arrayOfByte3[217], 344);
    int m = -encodedData[59];
    byte[] arrayOfByte4 = encodedData;
    int n = arrayOfByte4[8];
    // A fresh context per call keeps one host's trust manager from being used for another; each
    // socket pays for one context initialisation.
    SSLContext localSSLContext = SSLContext.getInstance(decodeString(m, n, n | 0x1c1));
    TrustManager[] arrayOfTrustManager = { TrustErrorReporter.createTrustManagerForHost(paramString) };
    localSSLContext.init(keyManagers, arrayOfTrustManager, null);
    SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
    // Layers over the already connected paramSocket; paramBoolean is passed on and decides whether
    // closing the new socket also closes paramSocket.
    return localSSLSocketFactory.createSocket(paramSocket, paramString, paramInt, paramBoolean);
  }

  @Override
  public Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
    throws IOException
  {
    decodeString(encodedData[100], 1 + encodedData[127], seed);
    decodeString(encodedData[100], -encodedData[31], 130);
    // Only the two checked exceptions below lead to the fallback; any IOException from
    // vg_createSocket reaches the caller unchanged.
    try
    {
      Socket localSocket2 = vg_createSocket(paramSocket, paramString, paramInt, paramBoolean);
      return enableTlsProtocols(localSocket2);
    }
    catch (KeyManagementException localKeyManagementException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    // Fallback: the shared context, whose trust managers are not bound to paramString, wraps the
    // same paramSocket.
    SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
    Socket localSocket1 = localSSLSocketFactory.createSocket(paramSocket, paramString, paramInt, paramBoolean);
    return enableTlsProtocols(localSocket1);
  }

  /**
   * Same steps as the layered overload, except that the new socket opens its own connection to
   * paramString and paramInt, and paramString is also the host bound into the trust manager.
   */
  public Socket vg_createSocket(String paramString, int paramInt)
    throws IOException, UnknownHostException, NoSuchAlgorithmException, KeyManagementException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = arrayOfByte1[111];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[4];
    decodeString(i, j, j);
    int k = -encodedData[31];
    byte[] arrayOfByte3 = encodedData;
    decodeString(k, arrayOfByte3[217], 344);
    int m = -encodedData[59];
    byte[] arrayOfByte4 = encodedData;
    int n = arrayOfByte4[8];
    SSLContext localSSLContext = SSLContext.getInstance(decodeString(m, n, n | 0x1c1));
    TrustManager[] arrayOfTrustManager = { TrustErrorReporter.createTrustManagerForHost(paramString) };
    localSSLContext.init(keyManagers, arrayOfTrustManager, null);
    SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
    return localSSLSocketFactory.createSocket(paramString, paramInt);
  }

  @Override
  public Socket createSocket(String paramString, int paramInt)
    throws IOException, UnknownHostException
  {
    decodeString(encodedData[100], 1 + encodedData[127], seed);
    decodeString(encodedData[100], -encodedData[59], 459);
    // As in the layered overload, the shared context is used only if the per-host path throws one
    // of the two caught exceptions.
    try
    {
      Socket localSocket2 = vg_createSocket(paramString, paramInt);
      return enableTlsProtocols(localSocket2);
    }
    catch (KeyManagementException localKeyManagementException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    // The caught exceptions come from getInstance or init, before the per-host factory opens a
    // connection. Only this fallback call opens one.
    SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
    Socket localSocket1 = localSSLSocketFactory.createSocket(paramString, paramInt);
    return enableTlsProtocols(localSocket1);
  }

  /**
   * Adds a local address and port to bind to; paramString stays the host bound into the trust
   * manager.
   */
  public Socket vg_createSocket(String paramString, int paramInt1, InetAddress paramInetAddress, int paramInt2)
    throws IOException, UnknownHostException, NoSuchAlgorithmException, KeyManagementException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = arrayOfByte1[111];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[4];
    decodeString(i, j, j);
    int k = -encodedData[31];
    byte[] arrayOfByte3 = encodedData;
    decodeString(k, arrayOfByte3[217], 344);
    int m = -encodedData[59];
    byte[] arrayOfByte4 = encodedData;
    int n = arrayOfByte4[8];
    SSLContext localSSLContext = SSLContext.getInstance(decodeString(m, n, n | 0x1c1));
    TrustManager[] arrayOfTrustManager = { TrustErrorReporter.createTrustManagerForHost(paramString) };
    localSSLContext.init(keyManagers, arrayOfTrustManager, null);
    SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
    return localSSLSocketFactory.createSocket(paramString, paramInt1, paramInetAddress, paramInt2);
  }

  @Override
  public Socket createSocket(String paramString, int paramInt1, InetAddress paramInetAddress, int paramInt2)
    throws IOException, UnknownHostException
  {
    decodeString(encodedData[100], 1 + encodedData[127], seed);
    decodeString(encodedData[100], -4 + seed, encodedData[20]);
    try
    {
      Socket localSocket2 = vg_createSocket(paramString, paramInt1, paramInetAddress, paramInt2);
      return enableTlsProtocols(localSocket2);
    }
    catch (KeyManagementException localKeyManagementException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    // Fallback keeps the same remote and local endpoints, but trust is no longer bound to
    // paramString.
    SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
    Socket localSocket1 = localSSLSocketFactory.createSocket(paramString, paramInt1, paramInetAddress, paramInt2);
    return enableTlsProtocols(localSocket1);
  }

  /**
   * Unlike the String overloads, the trust manager's host comes from the InetAddress rather than
   * from a caller-supplied name.
   */
  public Socket vg_createSocket(InetAddress paramInetAddress, int paramInt)
    throws IOException, NoSuchAlgorithmException, KeyManagementException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = arrayOfByte1[111];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[4];
    decodeString(i, j, j);
    int k = -encodedData[31];
    byte[] arrayOfByte3 = encodedData;
    decodeString(k, arrayOfByte3[217], 344);
    int m = -encodedData[59];
    byte[] arrayOfByte4 = encodedData;
    int n = arrayOfByte4[8];
    SSLContext localSSLContext = SSLContext.getInstance(decodeString(m, n, n | 0x1c1));
    // getHostString does no reverse lookup. With no name already held it returns the address literal,
    // which then becomes the host for the trust manager.
    TrustManager[] arrayOfTrustManager = { TrustErrorReporter.createTrustManagerForHost(new InetSocketAddress(paramInetAddress, 0).getHostString()) };
    localSSLContext.init(keyManagers, arrayOfTrustManager, null);
    SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
    return localSSLSocketFactory.createSocket(paramInetAddress, paramInt);
  }

  @Override
  public Socket createSocket(InetAddress paramInetAddress, int paramInt)
    throws IOException
  {
    decodeString(encodedData[100], 1 + encodedData[127], seed);
    decodeString(encodedData[100], encodedData[196], 224);
    new StringBuilder().append(paramInetAddress).toString();
    try
    {
      Socket localSocket2 = vg_createSocket(paramInetAddress, paramInt);
      return enableTlsProtocols(localSocket2);
    }
    catch (KeyManagementException localKeyManagementException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    // Fallback connects to the same address with the shared context's trust managers.
    SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
    Socket localSocket1 = localSSLSocketFactory.createSocket(paramInetAddress, paramInt);
    return enableTlsProtocols(localSocket1);
  }

  /**
   * paramInetAddress1 and paramInt1 are the remote end; paramInetAddress2 and paramInt2 are the
   * local address and port to bind.
   */
  public Socket vg_createSocket(InetAddress paramInetAddress1, int paramInt1, InetAddress paramInetAddress2, int paramInt2)
    throws IOException, NoSuchAlgorithmException, KeyManagementException
  {
    byte[] arrayOfByte1 = encodedData;
    int i = arrayOfByte1[111];
    byte[] arrayOfByte2 = encodedData;
    int j = arrayOfByte2[4];
    decodeString(i, j, j);
    int k = -encodedData[31];
    byte[] arrayOfByte3 = encodedData;
    decodeString(k, arrayOfByte3[217], 344);
    int m = -encodedData[59];
    byte[] arrayOfByte4 = encodedData;
    int n = arrayOfByte4[8];
    SSLContext localSSLContext = SSLContext.getInstance(decodeString(m, n, n | 0x1c1));
    // As above, the host checked is whatever getHostString yields for paramInetAddress1.
    TrustManager[] arrayOfTrustManager = { TrustErrorReporter.createTrustManagerForHost(new InetSocketAddress(paramInetAddress1, 0).getHostString()) };
    localSSLContext.init(keyManagers, arrayOfTrustManager, null);
    SSLSocketFactory localSSLSocketFactory = localSSLContext.getSocketFactory();
    return localSSLSocketFactory.createSocket(paramInetAddress1, paramInt1, paramInetAddress2, paramInt2);
  }

  @Override
  public Socket createSocket(InetAddress paramInetAddress1, int paramInt1, InetAddress paramInetAddress2, int paramInt2)
    throws IOException
  {
    decodeString(encodedData[100], 1 + encodedData[127], seed);
    decodeString(encodedData[100], 88, 363);
    // This reads the address literal before the try and does no lookup, so no resolved name is
    // stored in the InetAddress.
    paramInetAddress1.getHostAddress();
    try
    {
      Socket localSocket2 = vg_createSocket(paramInetAddress1, paramInt1, paramInetAddress2, paramInt2);
      return enableTlsProtocols(localSocket2);
    }
    catch (KeyManagementException localKeyManagementException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      decodeString(encodedData[100], 1 + encodedData[127], seed);
      decodeString(encodedData[100], 1 + encodedData[127], seed);
    }
    // Fallback keeps both endpoints and uses the shared context.
    SSLSocketFactory localSSLSocketFactory = this.sslContext.getSocketFactory();
    Socket localSocket1 = localSSLSocketFactory.createSocket(paramInetAddress1, paramInt1, paramInetAddress2, paramInt2);
    return enableTlsProtocols(localSocket1);
  }

  /**
   * Both cipher-suite lists come from delegateFactory, so they describe the shared context, not a
   * per-host context.
   */
  @Override
  public String[] getDefaultCipherSuites()
  {
    return this.delegateFactory.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites()
  {
    return this.delegateFactory.getSupportedCipherSuites();
  }

  /**
   * Returns the same socket it was given on every path. A null or non-SSLSocket argument skips the
   * block, and an IllegalArgumentException inside it is caught, so callers never see it thrown
   * from here.
   */
  public static Socket enableTlsProtocols(Socket paramSocket)
  {
    if ((paramSocket != null) && (paramSocket instanceof SSLSocket))
    {
      SSLSocket localSSLSocket = (SSLSocket)paramSocket;
      try
      {
        localSSLSocket.getEnabledProtocols();
        int i = encodedData[107] + 1;
        decodeString(i, encodedData[102], 328);
        decodeString(encodedData[4], encodedData[217], 205);
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        decodeString(encodedData[100], 1 + encodedData[127], seed);
        decodeString(22, encodedData[107] + 1, 270);
        localIllegalArgumentException.getMessage();
      }
    }
    return paramSocket;
  }
}
