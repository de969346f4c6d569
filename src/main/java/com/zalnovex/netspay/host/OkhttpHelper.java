/*
 * Sends GET and POST requests through an injected OkHttpClient, either blocking with execute() or
 * queued with enqueue() and a callback. Private generators turn a URL string plus optional maps
 * into a Request: query parameters are appended to the URL, headers are added, and the body is
 * either a form built from a map or a JSON string. A URL that HttpUrl cannot parse makes a
 * generator return null, and the senders turn that into an IOException, thrown or passed to
 * onFailure. Null map values are sent as empty strings.
 */
package com.zalnovex.netspay.host;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quamera.nofsdk.core.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class OkhttpHelper {

    public static final String TAG = OkhttpHelper.class.getCanonicalName();

    /**
     * The client is used as given, so its timeouts, TLS settings and interceptors come from
     * whoever built it.
     */
    public OkHttpClient client;

    public OkhttpHelper(@NonNull OkHttpClient client) {
        this.client = client;
    }

    private Request generateGetRequest(@NonNull String url, @Nullable Map<String, String> queryParams) {
        Request request = null;

        // Generate the url
        HttpUrl parsedUrl = HttpUrl.parse(url);

        // Can't parse url> Return null
        if (parsedUrl == null) return null;

        HttpUrl.Builder builder = parsedUrl.newBuilder();
        // Populate it with query params if available
        if (queryParams != null) {
            for (String s : queryParams.keySet()) {
                String value = queryParams.get(s);
                if (value == null) value = "";
                builder.addQueryParameter(s, value);
            }
        }

        parsedUrl = builder.build();


        request = new Request.Builder()
                .url(parsedUrl)
                .get()
                .build();

        return request;

    }

    /**
     * Builds a POST whose body is a FormBody from formParams. When formParams is null or empty,
     * the body is an empty form, so a POST is still sent with a body.
     */
    private Request generatePostRequest(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable Map<String, String> formParams) {
        Request request = null;

        // Generate the url
        HttpUrl parsedUrl = HttpUrl.parse(url);

        // Can't parse url> Return null
        if (parsedUrl == null) return null;

        HttpUrl.Builder builder = parsedUrl.newBuilder();
        // Populate it with query params if available
        if (queryParams != null) {
            for (String s : queryParams.keySet()) {
                String value = queryParams.get(s);

                if (value == null) value = "";
                builder.addQueryParameter(s, value);
            }
        }

        parsedUrl = builder.build();

        // Build formBody
        FormBody.Builder formBodyBuilder = new FormBody.Builder();


        if (formParams != null) {
            for (String s : formParams.keySet()) {
                String value = formParams.get(s);
                if (value == null) value = "";
                formBodyBuilder.add(s, value);
            }
        }

        FormBody formBody = formBodyBuilder.build();

        // build request
        Request.Builder requestBuilder = new Request.Builder();
        // Header names come from map keys, so each name appears at most once per request.
        // addHeader throws IllegalArgumentException for names or values containing characters
        // OkHttp disallows, such as newlines.
        if (headers != null) {
            for (String s : headers.keySet()) {
                String value = headers.get(s);
                if (value == null) value = "";
                requestBuilder.addHeader(s, value);
            }
        }

        request = requestBuilder
                .url(parsedUrl)
                .post(formBody)
                .build();

        return request;

    }

    /**
     * Renders a request as text: the URL, the HTTPS flag, the method, each header, and then the
     * body written into an okio Buffer. For a form body, the URL-encoded text is also shown
     * decoded, so "a=x%20y" adds "a=x y". An IOException while writing the body replaces the body
     * lines with a short note.
     */
    private String getRequestDetails(Request request) {
        if (request == null) return null;

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Url: ").append(request.url()).append("\n");
        stringBuilder.append("Is Https: ").append(request.isHttps()).append("\n");
        stringBuilder.append("Method: ").append(request.method()).append("\n");
        stringBuilder.append("Headers:\n");
        Headers headers = request.headers();

        // headers.get returns the last value for a name, so a repeated header shows only one
        // value.
        for (String s : headers.names()) {
            stringBuilder.append("    ").append(s).append(": ").append(headers.get(s)).append("\n");
        }

        stringBuilder.append("Body:\n");

        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String encoded = buffer.readUtf8();
            MediaType mediaType = request.body().contentType();
            String type = null;
            if (mediaType != null) type = mediaType.toString();

            stringBuilder.append("    ").append("Type: ").append(type).append("\n");
            stringBuilder.append("    ").append("Encoded Body: ").append(encoded).append("\n");

            if ("application/x-www-form-urlencoded".equalsIgnoreCase(type)) {
                String decoded = URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());
                stringBuilder.append("    ").append("Decoded Body: ").append(decoded).append("\n");
            }
        } catch (IOException e) {
            stringBuilder.append("Body was null or not readable");
        }

        return stringBuilder.toString();

    }

    /**
     * Queues the request on the client's dispatcher and returns at once; the callback runs on an
     * OkHttp background thread. With an unparseable URL nothing is queued, and onFailure is called
     * immediately on the caller's thread with a null Call.
     */
    public void sendGetRequestAsync(@NonNull String url, @Nullable Map<String, String> queryParams, @NonNull Callback callback) {

        Logger.debug(TAG, "Sending async get request to: " + url);

        Request request = generateGetRequest(url, queryParams);

        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        client.newCall(request).enqueue(callback);
    }

    /**
     * Blocks until the response arrives. The caller owns the returned Response and must close it
     * to release the connection. Throws IOException for an unparseable URL or a failed call.
     */
    public Response sendGetRequestSynchronous(@NonNull String url, @Nullable Map<String, String> queryParams) throws IOException {
        Logger.debug(TAG, "Sending synchronous post request to: " + url);

        Request request = generateGetRequest(url, queryParams);
        if (request == null) {
            throw new IOException("Unable to parse URL");
        }
        return client.newCall(request).execute();
    }

    /**
     * Form-body counterpart of sendGetRequestAsync, with the same handling of an unparseable URL.
     */
    public void sendPostRequestAsync(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable Map<String, String> formParams, @NonNull Callback callback) {

        Request request = generatePostRequest(url, queryParams, headers, formParams);

        Logger.debug(TAG, "Sending async post request to: " + url);

        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        Logger.debug(TAG, "Request: : " + request.toString());
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends formParams as an application/x-www-form-urlencoded body and blocks for the Response,
     * which the caller must close.
     */
    public Response sendPostRequestSynchronous(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable Map<String, String> formParams) throws IOException {

        Logger.debug(TAG, "Sending synchronous post request to: " + url);

        Request request = generatePostRequest(url, queryParams, headers, formParams);
        if (request == null) {
            throw new IOException("Unable to parse URL");
        }
        return client.newCall(request).execute();
    }
    /**
     * Works like the map overload, but the last argument is a JSON string routed to the JSON
     * generatePostRequest. A bare null literal there matches both overloads and does not compile,
     * so cast it to the intended type.
     */
    public Response sendPostRequestSynchronous(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable String formParams) throws IOException {

        Logger.debug(TAG, "Sending synchronous post request to: " + url);

        Request request = generatePostRequest(url, queryParams, headers, formParams);
        if (request == null) {
            throw new IOException("Unable to parse URL");
        }
        return client.newCall(request).execute();
    }


    /**
     * JSON-body async variant, with the same handling of an unparseable URL as the form version.
     */
    public void sendPostRequestAsync(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable String jsonBody, @NonNull Callback callback) {

        Request request = generatePostRequest(url, queryParams, headers, jsonBody);

        Logger.debug(TAG, "Sending async post request to: " + url);

        if (request == null) {
            callback.onFailure(null, new IOException("Unable to parse URL"));
            return;
        }

        Logger.debug(TAG, "Request: : " + request.toString());
        client.newCall(request).enqueue(callback);
    }

    /**
     * JSON counterpart of the form generator: URL and header handling are identical, but the body
     * is the given string sent as application/json.
     */
    private Request generatePostRequest(@NonNull String url, @Nullable Map<String, String> queryParams, @Nullable Map<String, String> headers, @Nullable String jsonBody) {
        Request request ;

        // Generate the url
        HttpUrl parsedUrl = HttpUrl.parse(url);

        // Can't parse url> Return null
        if (parsedUrl == null) return null;

        HttpUrl.Builder builder = parsedUrl.newBuilder();
        // Populate it with query params if available
        if (queryParams != null) {
            for (String s : queryParams.keySet()) {
                String value = queryParams.get(s);

                if (value == null) value = "";

                builder.addQueryParameter(s, value);
            }
        }

        parsedUrl = builder.build();

        // A null body is sent as an empty, zero-byte JSON-typed body rather than omitted.
        if (jsonBody ==null){
            jsonBody = "";
        }
        // The charset in the media type makes RequestBody.create encode the string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);

        // build request
        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            for (String s : headers.keySet()) {
                String value = headers.get(s);
                if (value == null) value = "";
                requestBuilder.addHeader(s, value);
            }
        }

        request = requestBuilder
                .url(parsedUrl)
                .post(requestBody)
                .build();

        return request;

    }

}
