/*
 * Turns RequestCallback's postResult into a parseResponse call with a null second argument.
 * Subclasses supply parseResponse and postError, and may refuse retries by overriding
 * supportsRetry.
 */
package com.calrizo.callback;

import com.calrizo.network.callback.RequestCallback;

/**
 * Base of the SDK's request callbacks: a response body given to postResult is parsed by
 * parseResponse; failures arrive through postError.
 */
public abstract class BaseCallback implements RequestCallback {

    /**
     * Whether the sender may retry a failed request by itself.
     */
    public boolean supportsRetry() {
        return true;
    }

    protected abstract void parseResponse(String data, String extra);

    @Override
    public void postResult(String data) {
        parseResponse(data, null);
    }
}
