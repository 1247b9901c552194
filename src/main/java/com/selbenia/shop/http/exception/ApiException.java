package com.selbenia.shop.http.exception;

/** A failed request: no answer, or an answer that is not a success. */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
