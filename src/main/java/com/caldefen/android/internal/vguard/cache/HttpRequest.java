package com.caldefen.android.internal.vguard.cache;

/**
 * A request to the VTrack server waiting in the DatabaseHandler queue: the endpoint (type), the
 * JSON body (url) and the HTTP method index.
 */
public class HttpRequest {

    public enum HttpMethod {
        /**
         * The method column stores getIndex, so changing these numbers would misread rows already
         * queued.
         */
        GET(0), POST(1);

        private final int index;

        HttpMethod(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public long id;
    public String type;
    public String url;
    /**
     * Holds an HttpMethod index (0 or 1), not the enum itself.
     */
    public int method;

    public HttpRequest(String type, String url, int method) {
        this.type = type;
        this.url = url;
        this.method = method;
    }
}
