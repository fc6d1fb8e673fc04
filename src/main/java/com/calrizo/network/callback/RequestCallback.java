/*
 * BaseCallback implements postResult by handing the body to parseResponse; postError is left for
 * subclasses.
 */
package com.calrizo.network.callback;

/**
 * Receives the outcome of an HttpSender request: the response body, or an error code and message.
 */
public interface RequestCallback {

    void postResult(String data);

    void postError(int code, String message);
}
