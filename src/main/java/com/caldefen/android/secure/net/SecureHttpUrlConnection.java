/*
 * Sends HTTPS requests and returns the body, headers and status code in a Response. Each public
 * *_urlconnection entry point calls its perform* counterpart with attempt 0. That method checks
 * connectivity, installs the host verifier and the per-host TLS socket factory, sends the request
 * and reads the reply. On a 401 that carries a challenge header, perform* gets a new header value
 * from buildAuthHeader and calls itself with attempt + 1; a call at attempt 2 is refused, so a
 * request goes out at most twice. Failures inside a request are wrapped in VGException, and every
 * request replaces the shared static vosWrapper.
 */
package com.caldefen.android.secure.net;

import android.content.Context;
import android.util.Base64;

import com.caldefen.android.AllowListHostnameVerifier;
import com.caldefen.android.AppContext;
import com.caldefen.android.AppState;
import com.caldefen.android.TextCodec;
import com.caldefen.android.TrustErrorReporter;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import vkey.android.vos.VosWrapper;

/**
 * Every member is static, so the mutable static fields below are shared by all requests on all
 * threads.
 */
public class SecureHttpUrlConnection {

    public static final byte[] EMPTY_BYTES = {};

    /**
     * Size of each chunk read by readFully; it caps each read, not the response, which keeps
     * growing in memory until the stream ends.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Public and mutable; in this class it appears only as an argument to decryptString, while the
     * real connect and read timeouts come from each method's timeout parameter.
     */
    public static int timeoutSeconds = 30;
    /**
     * Reassigned from VosWrapper.getInstance(context) by configureMtlsSocketFactory on every
     * request and then read for the client certificate and password, so concurrent requests share
     * and overwrite this one reference.
     */
    public static VosWrapper vosWrapper;

    /**
     * Runs after the verifier and socket factory are installed and before any request property is
     * set; with its empty body it changes nothing, and a VGException thrown here would reach the
     * caller wrapped by the perform* catch block.
     */
    public static void prepareConnection(HttpsURLConnection connection) throws VGException {
    }

    // Decodes an obfuscated string from the lookup table.
    public static String decryptString(int charSeed, int tableOffset, int lengthSeed) {
        // The output depends only on the three arguments and this shared array: every byte after
        // the first subtracts one more array entry.
        byte[] table = EMPTY_BYTES;
        // The first array read is at tableOffset + 5, because index is incremented before each
        // read.
        int index = tableOffset + 4;
        // The first output byte comes from charSeed alone; charSeed 0 gives 116.
        int current = 116 - charSeed;
        // lengthSeed sets the output length: 68 gives one byte and returns without touching the
        // array, while 66 gives three bytes, reading entries tableOffset + 5 and tableOffset + 6.
        int length = 69 - lengthSeed;
        byte[] chars = new byte[length];
        int pos = 0;
        while (true) {
            // The cast keeps only the low eight bits of current, so a value that drops below zero
            // wraps within a byte.
            chars[pos] = (byte) current;
            pos++;
            if (pos == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to the
                // char (b & 0xff), so characters fall between 0 and 255. intern() hands back the
                // pooled instance, so identical arguments yield the same String object.
                return new String(chars, 0).intern();
            }
            index++;
            // Each next byte is the previous value minus the array entry minus one, computed in
            // int. For example, current 116 and an entry of 10 give 105.
            current = (current - table[index]) - 1;
        }
    }

    public static URL buildUrl(String server, String path) throws MalformedURLException {
        if (server == null) {
            return null;
        }
        if (path == null || path.trim().length() <= 0) {
            return new URL(server);
        }
        return new URL(server + path);
    }

    /**
     * Runs performDelete from attempt 0. Only OutOfMemoryError is caught here: its message is
     * logged through AppContext.databaseHandler and it is replaced by VGException. Every other
     * failure already arrives as VGException.
     */
    public static Response delete_urlconnection(String server, String path, Context context, String header, int timeout) throws VGException {
        try {
            return performDelete(server, path, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[93], 1132, EMPTY_BYTES[159]) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    /**
     * 15000 is passed to both setConnectTimeout and setReadTimeout, which take milliseconds, so
     * each phase gets 15 seconds.
     */
    public static Response delete_urlconnection(String server, String path, Context context, String header) throws VGException {
        return delete_urlconnection(server, path, context, header, 15000);
    }

    public static Response get_urlconnection(String server, String path, Context context, String header) throws VGException {
        return get_urlconnection(server, path, context, header, 15000);
    }

    /**
     * Same shape as the delete entry: attempt 0, with OutOfMemoryError logged and turned into
     * VGException.
     */
    public static Response get_urlconnection(String server, String path, Context context, String header, int timeout) throws VGException {
        try {
            return performGet(server, path, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[12], 1060, EMPTY_BYTES[614] - 1) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    public static Response head_urlconnection(String server, String path, Context context, String header) throws VGException {
        return head_urlconnection(server, path, context, header, 15000);
    }

    /**
     * A head request returns only headers and a code, so an OutOfMemoryError here can only come
     * from the connection work, not from buffering a body.
     */
    public static Response head_urlconnection(String server, String path, Context context, String header, int timeout) throws VGException {
        try {
            return performHead(server, path, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[15], EMPTY_BYTES[15] | 883, EMPTY_BYTES[155]) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    public static Response options_urlconnection(String server, String path, Context context, String header) throws VGException {
        return options_urlconnection(server, path, context, header, 15000);
    }

    public static Response options_urlconnection(String server, String path, Context context, String header, int timeout) throws VGException {
        try {
            return performOptions(server, path, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[158], EMPTY_BYTES[158] | 344, -EMPTY_BYTES[24]) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    public static Response post_urlconnection(String server, String path, String contentType, String postBody, Context context, String header) throws VGException {
        return post_urlconnection(server, path, contentType, postBody, context, header, 15000);
    }

    /**
     * The String body is handed to performPost unchanged; a null body fails there when written and
     * comes back as VGException.
     */
    public static Response post_urlconnection(String server, String path, String contentType, String postBody, Context context, String header, int timeout) throws VGException {
        try {
            return performPost(server, path, contentType, postBody, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[448], 1163, EMPTY_BYTES[155]) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    public static Response put_urlconnection(String server, String path, String contentType, String postBody, Context context, String header) throws VGException {
        return put_urlconnection(server, path, contentType, postBody, context, header, 15000);
    }

    public static Response put_urlconnection(String server, String path, String contentType, String postBody, Context context, String header, int timeout) throws VGException {
        try {
            return performPut(server, path, contentType, postBody, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[448], 945, EMPTY_BYTES[614] - 1) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    public static Response put_urlconnection(String server, String path, String contentType, byte[] postBody, Context context, String header) throws VGException {
        return put_urlconnection(server, path, contentType, postBody, context, header, 15000);
    }

    /**
     * Unlike the String overload, this byte[] overload has no OutOfMemoryError handler, so an
     * OutOfMemoryError from buffering the reply propagates as an Error.
     */
    public static Response put_urlconnection(String server, String path, String contentType, byte[] postBody, Context context, String header, int timeout) throws VGException {
        return performPutBytes(server, path, contentType, postBody, context, header, 0, timeout);
    }

    public static Response trace_urlconnection(String server, String path, Context context, String header) throws VGException {
        return trace_urlconnection(server, path, context, header, 15000);
    }

    public static Response trace_urlconnection(String server, String path, Context context, String header, int timeout) throws VGException {
        try {
            return performTrace(server, path, context, header, 0, timeout);
        } catch (OutOfMemoryError oom) {
            AppContext.databaseHandler.log(AppContext.logTag, decryptString(EMPTY_BYTES[29], EMPTY_BYTES[29] | 182, EMPTY_BYTES[31]) + oom.getMessage(), false);
            throw new VGException(decryptString(EMPTY_BYTES[65], 1385, EMPTY_BYTES[756]));
        }
    }

    /**
     * The attempt guard bounds the challenge retry. The first call runs at 0 and a retry at 1. A
     * second 401 with a challenge recurses at 2 and is refused here.
     */
    public static Response performDelete(String server, String path, Context context, String header, int attempt, int timeout) throws VGException {
        if (attempt >= 2) {
            throw new VGException(decryptString(EMPTY_BYTES[18], EMPTY_BYTES[674], -EMPTY_BYTES[24]));
        }
        // Checked before any connection or keystore work, so an offline call fails without opening
        // a socket.
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(EMPTY_BYTES[650], 715, -EMPTY_BYTES[24]));
        }
        // Stays empty when a 401 arrives without a challenge header, so the caller then gets a
        // Response with no body, headers or code instead of an exception.
        Response response = new Response();
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            // The cast needs an https URL; for an http server it throws ClassCastException, which
            // the catch below wraps as VGException.
            connection = (HttpsURLConnection) url.openConnection();
            // Both the verifier and the socket factory must be in place before connect(), because
            // the TLS handshake uses them.
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            // The caller's header goes under one fixed request property; on the retry this is the
            // value that buildAuthHeader returned.
            if (header != null) {
                connection.setRequestProperty(decryptString(EMPTY_BYTES[155], 553, EMPTY_BYTES[461]), header);
            }
            byte[] table = EMPTY_BYTES;
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(-table[24], 656, table[1130]);
            Objects.toString(connection.getURL());
            // One value serves as both read and connect timeout, in milliseconds.
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            int methodKey = -table[24];
            connection.setRequestMethod(decryptString(methodKey, methodKey | 517, -table[603]));
            connection.setDoInput(true);
            connection.connect();
            // getResponseCode sends the request if it hasn't gone yet and blocks until the status
            // line arrives or the read timeout expires.
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 1282, table[332]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], timeoutSeconds | 1280, table[219]);
            connection.getResponseMessage();
            // Reads the challenge header that decides whether the 401 path retries.
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            // A retry needs both a challenge header and status 401. The recursive call opens a
            // fresh connection, and this one stays open until it returns, after which the finally
            // disconnects it. If buildAuthHeader returns null, the retry is sent without the
            // header property.
            if (headerField != null && responseCode == 401) {
                int retryKey = -table[24];
                return performDelete(server, path, context, buildAuthHeader(url, decryptString(retryKey, retryKey | 517, -table[603]), headerField), attempt + 1, timeout);
            }
            if (responseCode == 401) {
                return response;
            }
            try {
                // HttpURLConnection throws IOException from getInputStream for error statuses such
                // as 404 or 500. Any error status other than 401 therefore ends as VGException,
                // and no error body is returned.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                throw new VGException(e);
            }
            if (inputStream != null) {
                // readFully loads the whole body into memory and leaves closing to the finally
                // block.
                response.response = readFully(inputStream);
            }
            response.headers = connection.getHeaderFields();
            response.responseCode = responseCode;
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new VGException(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same flow as performDelete, but no body is read, so no input stream needs closing. Only the
     * status code and header map are filled in.
     */
    public static Response performHead(String server, String path, Context context, String header, int attempt, int timeout) throws VGException {
        if (attempt >= 2) {
            throw new VGException(decryptString(EMPTY_BYTES[18], EMPTY_BYTES[674], -EMPTY_BYTES[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(EMPTY_BYTES[650], 715, -EMPTY_BYTES[24]));
        }
        Response response = new Response();
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(EMPTY_BYTES[155], 553, EMPTY_BYTES[461]), header);
            }
            byte[] table = EMPTY_BYTES;
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 393, -table[609]);
            Objects.toString(connection.getURL());
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[44], 1076, table[65] - 1));
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 1184, table[44]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 1335, table[258]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                decryptString(table[1135], table[1135] | 478, table[1186]);
                decryptString(table[93], 929, table[614] - 1);
                return performHead(server, path, context, buildAuthHeader(url, decryptString(table[44], 1076, table[65] - 1), headerField), attempt + 1, timeout);
            }
            // On 401 without a challenge header the Response stays empty. Any other status, errors
            // included, is recorded without throwing, because getInputStream is never called.
            if (responseCode != 401) {
                response.headers = connection.getHeaderFields();
                response.responseCode = responseCode;
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Follows performDelete's retry and 401 rules, but records headers and status before reading
     * the body; a getInputStream failure still throws, so callers see those fields only on
     * success.
     */
    public static Response performOptions(String server, String path, Context context, String header, int attempt, int timeout) throws VGException {
        if (attempt >= 2) {
            throw new VGException(decryptString(EMPTY_BYTES[18], EMPTY_BYTES[674], -EMPTY_BYTES[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(EMPTY_BYTES[650], 715, -EMPTY_BYTES[24]));
        }
        Response response = new Response();
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(EMPTY_BYTES[155], 553, EMPTY_BYTES[461]), header);
            }
            byte[] table = EMPTY_BYTES;
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[131], 402, table[461]);
            Objects.toString(connection.getURL());
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[131], 279, table[600]));
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 809, table[674]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], table[115], table[332]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                decryptString(table[1135], table[1135] | 478, table[1186]);
                decryptString(table[93], 929, table[614] - 1);
                return performOptions(server, path, context, buildAuthHeader(url, decryptString(table[131], 279, table[600]), headerField), attempt + 1, timeout);
            }
            if (responseCode == 401) {
                return response;
            }
            response.headers = connection.getHeaderFields();
            response.responseCode = responseCode;
            InputStream inputStream;
            try {
                // The stream is not closed explicitly; the disconnect in the finally block is the
                // only cleanup for it.
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                throw new VGException(e);
            }
            if (inputStream != null) {
                response.response = readFully(inputStream);
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same sequence as performDelete: it reads and closes the body and disconnects. An IOException
     * from getInputStream has its stack trace printed before it is wrapped.
     */
    public static Response performGet(String server, String path, Context context, String header, int attempt, int timeout) throws VGException {
        if (attempt >= 2) {
            throw new VGException(decryptString(EMPTY_BYTES[18], EMPTY_BYTES[674], -EMPTY_BYTES[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(EMPTY_BYTES[650], 715, -EMPTY_BYTES[24]));
        }
        Response response = new Response();
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(EMPTY_BYTES[155], 553, EMPTY_BYTES[461]), header);
            }
            byte[] table = EMPTY_BYTES;
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[258], 148, table[77]);
            Objects.toString(connection.getURL());
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[258], 369, table[65]));
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 570, table[258]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], timeoutSeconds | 384, table[1186]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            // Resends the same method with the freshly built challenge answer in the caller's
            // header slot.
            if (headerField != null && responseCode == 401) {
                decryptString(table[1135], table[1135] | 478, table[1186]);
                decryptString(table[93], 929, table[614] - 1);
                return performGet(server, path, context, buildAuthHeader(url, decryptString(table[258], 369, table[65]), headerField), attempt + 1, timeout);
            }
            if (responseCode == 401) {
                return response;
            }
            try {
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                throw new VGException(e);
            }
            if (inputStream != null) {
                response.response = readFully(inputStream);
            }
            response.headers = connection.getHeaderFields();
            response.responseCode = responseCode;
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new VGException(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Unlike the body-less methods, this writes the body before asking for the status. One path
     * also gets an extra request property and a gzip-decoded reply. For two other paths, a non-200
     * status stores the time of the first such failure in SecurePreferences.
     */
    public static Response performPost(String server, String path, String contentType, String postBody, Context context, String header, int attempt, int timeout) throws VGException {
        byte[] table = EMPTY_BYTES;
        decryptString(table[650], 764, -table[72]);
        decryptString(table[633], table[633] | 1252, table[137]);
        decryptString(table[650], 764, -table[72]);
        decryptString(table[93], 642, -table[603]);
        decryptString(table[650], 764, -table[72]);
        decryptString(table[15], 912, -table[609]);
        decryptString(table[650], 764, -table[72]);
        decryptString(table[115], 1121, table[600]);
        // The attempt and network checks run only after the initial decryptString calls, so every
        // retry repeats that work before being accepted or refused.
        if (attempt >= 2) {
            throw new VGException(decryptString(table[18], table[674], -table[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(table[650], 715, -table[24]));
        }
        Response response = new Response();
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(table[155], 553, table[461]), header);
            }
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[269], 836, table[65] - 1));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // The content-type property is the caller's contentType with a fixed suffix appended.
            connection.setRequestProperty(decryptString(table[159], 1208, table[1130]), contentType + decryptString(table[1130], 285, table[86]));
            // The same path comparison is repeated below to wrap the reply in GZIPInputStream, so
            // the extra request property and the gzip decoding always go together.
            if (path != null && path.equals(decryptString(table[29], table[29] | 158, table[44]))) {
                decryptString(table[1086], 322, table[155]);
                decryptString(table[29], -table[72], -table[644]);
                connection.setRequestProperty(decryptString(table[155], 134, table[86]), decryptString(table[12], 533, -table[24]));
            }
            // getOutputStream opens the connection, so the later connect() has no further effect;
            // the body must be fully written before getResponseCode reads the reply.
            outputStream = connection.getOutputStream();
            // The writer's charset is named explicitly, so the encoded bytes don't depend on the
            // platform default.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, decryptString(table[232], 921, table[756])));
            // A null postBody makes write throw NullPointerException, which the catch below turns
            // into VGException.
            bufferedWriter.write(postBody);
            // The BufferedWriter is never closed, so this flush is what pushes the buffered
            // characters into the connection before the status is read.
            bufferedWriter.flush();
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 682, table[44]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 299, table[258]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                // The retry reposts the same body and contentType, so the body is written once per
                // attempt.
                return performPost(server, path, contentType, postBody, context, buildAuthHeader(url, decryptString(table[269], 836, table[65] - 1), headerField), attempt + 1, timeout);
            }
            // A status other than 200 for either of two specific paths triggers recording of the
            // first-failure time; a 401 that led to a successful retry returned above and never
            // gets here.
            if (responseCode != 200 && path != null
                    && (path.equals(decryptString(table[29], table[29] | 735, table[332]))
                    || path.equals(decryptString(table[29], table[29] | 839, table[18])))) {
                SecurePreferences instance = SecurePreferences.getInstance(context);
                String storedTime = instance.get(decryptString(table[633], table[633] | 576, table[360]));
                AppContext.databaseHandler.log(AppContext.logTag, decryptString(table[448], 216, table[674]) + storedTime, true);
                // A missing value maps to -1. A stored value that is not a number makes parseLong
                // throw, and the request then fails as VGException even though a response arrived.
                long parseLong = storedTime == null ? -1L : Long.parseLong(storedTime);
                // The time is written only when nothing usable is stored, so the earliest failure
                // is kept. For example, a failure at 1000 stores "1000", and a later failure at
                // 2000 reads 1000 and leaves it in place.
                if (parseLong == -1L) {
                    long currentTimeMillis = System.currentTimeMillis();
                    StringBuilder sb = new StringBuilder();
                    sb.append(decryptString(table[5], 436, table[29]));
                    sb.append(currentTimeMillis);
                    sb.append(decryptString(-table[463], 1260, -table[609]));
                    sb.append(path);
                    AppContext.databaseHandler.log(AppContext.logTag, sb.toString(), true);
                    instance.put(decryptString(table[633], table[633] | 576, table[360]), String.valueOf(currentTimeMillis));
                }
            }
            // Includes every status other than 401. Error statuses make getInputStream throw, so
            // they end as VGException and Response fields stay unset.
            if (responseCode != 401) {
                try {
                    inputStream = connection.getInputStream();
                    if (path != null && path.equals(decryptString(table[29], table[29] | 158, table[44]))) {
                        // Wrapping reads the gzip header at once, so a reply that is not gzip for
                        // this path fails here with IOException and becomes VGException.
                        inputStream = new GZIPInputStream(inputStream);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new VGException(e);
                }
                if (inputStream != null) {
                    response.response = readFully(inputStream);
                }
                response.headers = connection.getHeaderFields();
                response.responseCode = responseCode;
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            // Streams are closed output first, then input, before the connection is disconnected.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    throw new VGException(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new VGException(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same retry and 401 handling as performPost, without the extra path-specific property, gzip
     * wrapping or failure-time recording. A null body is only noted by a decryptString call; the
     * request still proceeds and fails when the body is written.
     */
    public static Response performPut(String server, String path, String contentType, String postBody, Context context, String header, int attempt, int timeout) throws VGException {
        byte[] table = EMPTY_BYTES;
        decryptString(table[269], 1308, table[65]);
        decryptString(table[633], table[633] | 1252, table[137]);
        decryptString(table[269], 1308, table[65]);
        decryptString(table[93], 642, -table[603]);
        if (postBody == null) {
            decryptString(table[152], 980, table[65] - 1);
        }
        if (attempt >= 2) {
            throw new VGException(decryptString(table[18], table[674], -table[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(table[650], 715, -table[24]));
        }
        Response response = new Response();
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(table[155], 553, table[461]), header);
            }
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[269], 1308, table[65]));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Unlike performPost, contentType is sent as given, with no suffix.
            connection.setRequestProperty(decryptString(table[159], 1208, table[1130]), contentType);
            // No charset is given, so the body is encoded with the platform default charset.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
            outputStreamWriter.write(postBody);
            outputStreamWriter.flush();
            // Closing the writer closes the connection's output stream, which completes the body
            // before the status is requested.
            outputStreamWriter.close();
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 868, table[258]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 371, table[1186]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                // The retry writes the same String body again on a new connection.
                return performPut(server, path, contentType, postBody, context, buildAuthHeader(url, decryptString(table[269], 1308, table[65]), headerField), attempt + 1, timeout);
            }
            if (responseCode != 401) {
                InputStream inputStream;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                    decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                    throw new VGException(e);
                }
                if (inputStream != null) {
                    response.response = readFully(inputStream);
                }
                response.headers = connection.getHeaderFields();
                response.responseCode = responseCode;
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Mirrors performOptions: headers and code are set before the body is read, and a 401 without
     * a challenge returns an empty Response.
     */
    public static Response performTrace(String server, String path, Context context, String header, int attempt, int timeout) throws VGException {
        if (attempt >= 2) {
            throw new VGException(decryptString(EMPTY_BYTES[18], EMPTY_BYTES[674], -EMPTY_BYTES[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(EMPTY_BYTES[650], 715, -EMPTY_BYTES[24]));
        }
        Response response = new Response();
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(EMPTY_BYTES[155], 553, EMPTY_BYTES[461]), header);
            }
            byte[] table = EMPTY_BYTES;
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[1086], 339, table[1130] + 1);
            Objects.toString(connection.getURL());
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[1086], 1219, table[756]));
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 1035, table[219]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], table[44] | 211, table[44]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                decryptString(table[1135], table[1135] | 478, table[1186]);
                decryptString(table[93], 929, table[614] - 1);
                return performTrace(server, path, context, buildAuthHeader(url, decryptString(table[1086], 1219, table[756]), headerField), attempt + 1, timeout);
            }
            if (responseCode == 401) {
                return response;
            }
            response.headers = connection.getHeaderFields();
            response.responseCode = responseCode;
            InputStream inputStream;
            try {
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                throw new VGException(e);
            }
            if (inputStream != null) {
                response.response = readFully(inputStream);
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Byte-array twin of performPut: the body bytes are written unchanged, with no charset
     * conversion. There is no OutOfMemoryError wrapper anywhere on this path.
     */
    public static Response performPutBytes(String server, String path, String contentType, byte[] postBody, Context context, String header, int attempt, int timeout) throws VGException {
        byte[] table = EMPTY_BYTES;
        decryptString(table[269], 1308, table[65]);
        decryptString(table[633], table[633] | 1252, table[137]);
        decryptString(table[269], 1308, table[65]);
        decryptString(table[93], table[93] | 227, table[461]);
        if (attempt >= 2) {
            throw new VGException(decryptString(table[18], table[674], -table[24]));
        }
        if (!Utility.isNetworkAvailable(context)) {
            throw new VGException(decryptString(table[650], 715, -table[24]));
        }
        Response response = new Response();
        HttpsURLConnection connection = null;
        try {
            URL url = buildUrl(server, path);
            connection = (HttpsURLConnection) url.openConnection();
            configureHostnameVerifier(connection);
            configureMtlsSocketFactory(context, connection, server);
            prepareConnection(connection);
            if (header != null) {
                connection.setRequestProperty(decryptString(table[155], 553, table[461]), header);
            }
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(decryptString(table[269], 1308, table[65]));
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty(decryptString(table[159], 1208, table[1130]), contentType);
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // A null postBody fails on postBody.length with NullPointerException, which surfaces
            // as VGException.
            dataOutputStream.write(postBody, 0, postBody.length);
            dataOutputStream.flush();
            dataOutputStream.close();
            connection.connect();
            int responseCode = connection.getResponseCode();
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 868, table[258]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[44], 371, table[1186]);
            connection.getResponseMessage();
            String headerField = connection.getHeaderField(decryptString(-table[1090], 667, table[614]));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[360], 1362, table[258]);
            if (headerField != null && responseCode == 401) {
                // The same byte array is written again on the retry, so the caller must not change
                // it while the call is running.
                return performPutBytes(server, path, contentType, postBody, context, buildAuthHeader(url, decryptString(table[269], 1308, table[65]), headerField), attempt + 1, timeout);
            }
            if (responseCode != 401) {
                InputStream inputStream;
                try {
                    inputStream = connection.getInputStream();
                } catch (IOException e) {
                    decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                    decryptString(EMPTY_BYTES[1135], EMPTY_BYTES[1135] | 478, EMPTY_BYTES[1186]);
                    throw new VGException(e);
                }
                if (inputStream != null) {
                    response.response = readFully(inputStream);
                }
                response.headers = connection.getHeaderFields();
                response.responseCode = responseCode;
            }
            return response;
        } catch (Exception e) {
            throw new VGException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds a new AllowListHostnameVerifier for each request. With a null connection nothing is
     * installed and only decryptString runs.
     */
    public static void configureHostnameVerifier(HttpsURLConnection connection) {
        AllowListHostnameVerifier allowListHostnameVerifier = new AllowListHostnameVerifier();
        if (connection != null) {
            connection.setHostnameVerifier(allowListHostnameVerifier);
            return;
        }
        byte[] table = EMPTY_BYTES;
        decryptString(table[1135], table[1135] | 478, table[1186]);
        decryptString(table[5], table[5] | 770, timeoutSeconds);
    }

    public static void configureMtlsSocketFactory(Context context, HttpsURLConnection connection, String url) throws IOException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException {
        KeyManager[] keyManagers;
        // Replaces the shared static on every request; the certificate and password below come
        // from this instance.
        vosWrapper = VosWrapper.getInstance(context);
        // url here is the caller's server string, not the joined request URL, so a malformed
        // server throws MalformedURLException and the perform* catch wraps it.
        URL aURL = new URL(url);
        if (aURL.getPort() == -1) {
            aURL.getDefaultPort();
        } else {
            aURL.getPort();
        }
        // The trust manager is built from the host name alone, so trust decisions follow the
        // server host whatever the path or port.
        TrustManager[] trustAllCerts = {TrustErrorReporter.createTrustManagerForHost(aURL.getHost())};
        byte[] table = EMPTY_BYTES;
        // The keystore type is named by a decoded string. KeyStore.getInstance throws
        // KeyStoreException if the provider lacks that type.
        KeyStore keyStore = KeyStore.getInstance(decryptString(table[269], table[269] | 1091, -table[603]));
        byte[] mtlsCertificate = vosWrapper.getMtlsCertificate();
        String mtlsPassword = vosWrapper.getMtlsPassword();
        // Both the certificate bytes and the password are needed. If either is null, null key
        // managers go to SecureSSLSocketFactory and no client key material from VosWrapper is
        // supplied.
        if (mtlsCertificate == null || mtlsPassword == null) {
            keyManagers = null;
        } else {
            // The same password opens the keystore container and then unlocks its keys in
            // kmf.init, so both must share one password.
            keyStore.load(new ByteArrayInputStream(mtlsCertificate), mtlsPassword.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, mtlsPassword.toCharArray());
            keyManagers = kmf.getKeyManagers();
        }
        // A new socket factory is built for every request, so a changed certificate or trust
        // manager takes effect on the next call.
        SecureSSLSocketFactory socketFactory = new SecureSSLSocketFactory(keyManagers, trustAllCerts);
        if (connection != null) {
            connection.setSSLSocketFactory(socketFactory);
            return;
        }
        decryptString(table[1135], table[1135] | 478, table[1186]);
        decryptString(table[5], table[5] | 1078, timeoutSeconds);
    }

    /**
     * Reads at most 8192 bytes per call until read returns -1. A 20000-byte body read in full
     * chunks arrives as 8192 + 8192 + 3616. An empty stream yields an empty array. The stream is
     * left open for the caller to close.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        while (true) {
            int bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                return byteArrayOS.toByteArray();
            }
            byteArrayOS.write(buffer, 0, bytesRead);
        }
    }

    // Builds the header value that answers the server's authentication challenge.
    public static String buildAuthHeader(URL url, String requestMethod, String WWWAuthHeaders) throws VGException {
        byte[] table = EMPTY_BYTES;
        decryptString(table[1135], table[1135] | 478, table[1186]);
        decryptString(table[155], 961, table[159]);
        // The first recognised challenge prefix leads to a hash-based answer built from the
        // challenge's named parameters.
        if (WWWAuthHeaders.startsWith(decryptString(-table[24], 1232, -table[603]))) {
            // Removes the prefix once, then splits the rest into name/value parts on a fixed
            // separator.
            String[] parts = WWWAuthHeaders.replaceFirst(decryptString(-table[24], 1232, -table[603]), "").split(decryptString(table[458], 285, table[40]));
            HashMap<String, String> params = new HashMap<>();
            for (String part : parts) {
                String trimmed = part.trim();
                // The limit of 2 keeps any further separators inside the value. A part with no
                // separator makes pair[1] throw, and a value under two characters makes substring
                // throw. Both reach the perform* catch and become VGException.
                String[] pair = trimmed.split(decryptString(table[137], timeoutSeconds | 384, table[40]), 2);
                decryptString(table[1135], table[1135] | 478, table[1186]);
                String name = pair[0];
                decryptString(table[458], table[458] | 689, table[95]);
                String quotedValue = pair[1];
                quotedValue.substring(1, quotedValue.length() - 1);
                String key = pair[0];
                String value = pair[1];
                // Drops the first and last character of each value, which strips surrounding
                // quotes; a repeated name overwrites the earlier value.
                params.put(key, value.substring(1, value.length() - 1));
            }
            // getFile returns the path plus any query string, for example "/a/b?x=1", and this is
            // the text both hashed and echoed in the header.
            String file = url.getFile();
            // The hash algorithm is chosen by name through getDigest, which raises
            // UnsupportedDigestAlgorithmException if the platform lacks it.
            MessageDigest digest = getDigest(decryptString(table[18], 762, table[65]));
            StringBuilder sb = new StringBuilder();
            sb.append(AppContext.userId);
            sb.append(decryptString(table[1130] + 1, 402, table[40]));
            sb.append(params.get(decryptString(table[35], table[35] | 1356, table[756])));
            sb.append(decryptString(table[1130] + 1, 402, table[40]));
            sb.append(new String(Utility.encodeHex(AppContext.userKey)));
            // credentialHash is the hex hash of userId, one challenge parameter and hex(userKey),
            // joined by the same separator.
            String credentialHash = new String(Utility.encodeHex(digest.digest(sb.toString().getBytes())));
            digest.reset();
            // requestHash covers the request method passed in by the caller, which matches the one
            // set on the connection, plus the separator and the file.
            byte[] requestDigest = digest.digest((requestMethod + decryptString(table[1130] + 1, 402, table[40]) + file).getBytes());
            String requestHash = new String(Utility.encodeHex(requestDigest));
            // A second digest instance hashes the timestamp, so the nonce hash doesn't interfere
            // with the instance holding the request computations.
            MessageDigest nonceDigest = getDigest(decryptString(table[18], 762, table[65]));
            // Millisecond time gives each header a fresh nonce, but two headers built in the same
            // millisecond get the same one.
            String timestamp = Long.toString(System.currentTimeMillis());
            String nonceHash = new String(Utility.encodeHex(nonceDigest.digest(TextCodec.toBytes(timestamp))));
            // responseHash chains credentialHash, two challenge parameters, the nonce hash and
            // requestHash, so the server can check it only with the same parameters and the nonce
            // sent back in the header.
            String responseHash = new String(Utility.encodeHex(digest.digest((credentialHash
                    + decryptString(table[1130] + 1, 402, table[40])
                    + params.get(decryptString(table[152], 925, table[756]))
                    + decryptString(table[1130] + 1, 200, -table[609])
                    + nonceHash
                    + decryptString(table[1130] + 1, 402, table[40])
                    + params.get(decryptString(table[14], 156, table[65]))
                    + decryptString(table[1130] + 1, 402, table[40])
                    + requestHash).getBytes())));
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[15], 891, table[756]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[15], table[15] | 1168, table[756]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[35], table[35] | 645, -table[609]);
            // The header value carries userId, the same challenge parameters, the file,
            // responseHash and nonceHash between fixed literals. A parameter missing from the
            // challenge appears as the text "null".
            String authHeader = decryptString(-table[24], table[21], table[21] & 52)
                    + AppContext.userId
                    + decryptString(table[57], 706, -table[609])
                    + params.get(decryptString(table[35], table[35] | 1356, table[756]))
                    + decryptString(table[57], 1223, -table[609])
                    + params.get(decryptString(table[152], 925, table[756]))
                    + decryptString(table[57], 209, -table[72])
                    + file
                    + decryptString(table[57], table[57] | 1069, table[461])
                    + responseHash
                    + decryptString(table[57], 504, -table[72])
                    + params.get(decryptString(table[14], 156, table[65]))
                    + decryptString(table[57], 1237, table[258])
                    + nonceHash
                    + decryptString(table[57], 216, table[40]);
            decryptString(table[1135], table[1135] | 478, table[1186]);
            decryptString(table[35], table[35] | 105, table[674]);
            return authHeader;
        }
        // A second recognised prefix gets a plain credential answer instead of a hash.
        if (WWWAuthHeaders.startsWith(decryptString(table[31], 1117, table[756]))) {
            String user = "" + AppContext.userId;
            String userKey = new String(Utility.encodeHex(AppContext.userKey));
            // Encodes userId, the separator and hex(userKey) as Base64; flag 2 is Base64.NO_WRAP,
            // so the result has no line breaks to split the header.
            String encoded = Base64.encodeToString((user + decryptString(table[1130] + 1, 402, table[40]) + userKey).getBytes(), 2);
            return decryptString(table[31], 1389, -table[603]) + encoded;
        }
        // Any other challenge scheme yields null, and the caller then retries without the header
        // property.
        return null;
    }

    /**
     * Any exception from MessageDigest.getInstance is replaced by
     * UnsupportedDigestAlgorithmException whose message ends with the requested algorithm name.
     * The original exception is not attached as the cause.
     */
    public static MessageDigest getDigest(String algorithm) throws UnsupportedDigestAlgorithmException {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            byte[] table = EMPTY_BYTES;
            throw new UnsupportedDigestAlgorithmException(decryptString(table[232], 983, table[93]) + algorithm);
        }
    }
}
