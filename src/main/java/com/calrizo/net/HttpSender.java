/*
 * Sends GET, POST or PUT requests to a URL with headers and reports through RequestCallback; no
 * method takes a request body.
 */
package com.calrizo.net;

import com.calrizo.network.callback.RequestCallback;

import java.util.Map;

public interface HttpSender {

    void sendGet(String url, Map<String, String> headers, RequestCallback requestCallback);

    void sendPost(String url, Map<String, String> headers, RequestCallback requestCallback);

    void sendPut(String url, Map<String, String> headers, RequestCallback requestCallback);


}
