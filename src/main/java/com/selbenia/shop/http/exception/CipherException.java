package com.selbenia.shop.http.exception;

/** Request parameters that cannot be put on the wire. */
public class CipherException extends Exception {
    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
