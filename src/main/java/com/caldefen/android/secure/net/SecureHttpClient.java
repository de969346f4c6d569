/*
 * Extends the Apache DefaultHttpClient so that its connection manager has two schemes: a plain
 * socket scheme on port 80 and a port 443 scheme backed by a StrictSSLSocketFactory with strict
 * hostname checking. Both scheme names are built at run time by decodeString from the
 * encodedStrings delta table. The client calls createClientConnectionManager itself when it first
 * needs a connection manager. The manager it gets holds one connection at a time.
 */
package com.caldefen.android.secure.net;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

public class SecureHttpClient extends DefaultHttpClient
{
  /**
   * Signed deltas consumed by decodeString; editing any entry changes every string built across
   * it.
   */
  public static final byte[] encodedStrings = new byte[] {28, -9, -61, 24, 13, -1, -62, 73, -10, -5, 21, -74, 52, 14, -9, 15, -2, -5, -4, -53, 70, -13, -1, 19, -2, -12, -54, 65, -8, 16, -69, 38, 19, -1, 19, -2, -12, -28, 45, 1, -3, -44, 42, -2, -3, 10, 7, 13, 1, -3, 4, 13, 1, -3};

  public SecureHttpClient()
  {
  }

  public SecureHttpClient(HttpParams params)
  {
    super(params);
  }

  // Builds a string from the encoded table, one delta per character
  public static String decodeString(int paramInt1, int paramInt2, int paramInt3)
  {
    // Deltas are read from index 51 - paramInt1 onward, because i is incremented before each read.
    // The string has paramInt2 + 4 characters and starts at 99 + 5 * paramInt3. With paramInt2 = 2
    // that is six characters and five deltas, and the last index read must stay inside the table's
    // 54 entries. Each character keeps only the low 8 bits of the running value. paramInt2 must be
    // at least -3, or the first write fails.
    int i = 50 - paramInt1;
    int j = paramInt2 + 4;
    int m = 99 + 5 * paramInt3;
    byte[] arrayOfByte = new byte[j];
    int k = 0;
    while (true)
    {
      arrayOfByte[k] = (byte)m;
      if (++k == j)
        return new String(arrayOfByte, 0);
      i++;
      m += encodedStrings[i] - 1;
    }
  }

  public ClientConnectionManager createClientConnectionManager()
  {
    SchemeRegistry localSchemeRegistry = new SchemeRegistry();
    Scheme localScheme1 = new Scheme(decodeString(encodedStrings[39] - 1, encodedStrings[39] - 1, encodedStrings[39]).intern(), PlainSocketFactory.getSocketFactory(), 80);
    localSchemeRegistry.register(localScheme1);
    // The factory comes from createStrictSocketFactory and is null if building it failed.
    Scheme localScheme2 = new Scheme(decodeString(encodedStrings[50], encodedStrings[39], encodedStrings[39]).intern(), createStrictSocketFactory(), 443);
    localSchemeRegistry.register(localScheme2);
    return new SingleClientConnManager(getParams(), localSchemeRegistry);
  }

  /**
   * Any exception from the constructor or the verifier setup is caught, so callers get null
   * instead of an exception.
   */
  public static StrictSSLSocketFactory createStrictSocketFactory()
  {
    StrictSSLSocketFactory localStrictSSLSocketFactory = null;
    try
    {
      localStrictSSLSocketFactory = new StrictSSLSocketFactory();
      localStrictSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    }
    catch (Exception localException)
    {
      decodeString(47, 40, encodedStrings[39] - 1).intern();
      decodeString(47, 40, encodedStrings[39] - 1).intern();
    }
    return localStrictSSLSocketFactory;
  }
}
