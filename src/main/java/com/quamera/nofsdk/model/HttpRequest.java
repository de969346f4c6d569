/*
 * Mutable holder for one HTTP call: its url, body text and method string, plus an id and
 * timestamp. The three-argument constructor leaves id and timestamp at 0, and only the
 * five-argument one sets them. Every field is public as well as reachable through its getter and
 * setter.
 */
package com.quamera.nofsdk.model;

/**
 * A flat-record style class representing an API request.
 */
public class HttpRequest {

    /**
     * Method names for http_method; the field is a plain String, so any other value is stored
     * unchanged.
     */
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    public static final String GET = "GET";
    public int id;
    public String url;
    public String body;
    public long timestamp;
    public String http_method;

    public HttpRequest(String url, String body, String http_method) {
        this.url = url;
        this.body = body;
        this.http_method = http_method;
    }

    public HttpRequest(int id, String url, String body, long timestamp, String http_method) {
        this.id = id;
        this.url = url;
        this.body = body;
        this.timestamp = timestamp;
        this.http_method = http_method;
    }

    public String getBody() {
        return body;
    }

    public String getHttp_method() {
        return http_method;
    }

    public int getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHttp_method(String http_method) {
        this.http_method = http_method;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The full body text is included, so logging this prints the whole payload.
        return "HttpRequest{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", body='" + body + '\'' +
                ", timestamp=" + timestamp +
                ", http_method='" + http_method + '\'' +
                '}';
    }
}
