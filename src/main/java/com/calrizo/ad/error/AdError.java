/*
 * An immutable pairing of code and message; ErrorDispatcher logs it as code, colon, message.
 */
package com.calrizo.ad.error;

/**
 * An SDK error: one of the AdErrorCode codes with its message.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
