/*
 * Holds an error code together with its error text. Both are set once in the constructor and can
 * be read through the public final fields or the getters.
 */
package com.zalnovex.netspay.exception;

public final class ErrorResponse {

    public final String errorCode;

    public final String errorResponse;

    public ErrorResponse(String errorCode, String errorResponse) {
        this.errorCode = errorCode;
        this.errorResponse = errorResponse;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorResponse() {
        return this.errorResponse;
    }
}
