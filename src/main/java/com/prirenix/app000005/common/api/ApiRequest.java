/*
 * Wraps one endpoint URL, fixed at construction, and forwards GET, form POST and multipart POST
 * calls to ApiClient with the caller's callback. Each send method first swaps a null field map for
 * an empty one.
 */
package com.prirenix.app000005.common.api;

import com.prirenix.app000005.common.ServerConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import platform.http.ApiClient;
import platform.http.callback.RequestCallback;

public class ApiRequest {

    public static final String CONN_INFO_PATH = "/conn_info/get";

    private String baseUrl;

    public ApiRequest(String url) {
        // Any url starting with "http" (so "https" too) is taken as absolute. Otherwise it is a
        // path, so CONN_INFO_PATH becomes protocolPrefix + aiHostName + "/conn_info/get". A null
        // url throws NullPointerException here.
        if(url.startsWith("http")) {
            baseUrl = url;
        } else {
            baseUrl = ServerConstants.protocolPrefix + ServerConstants.aiHostName + url;
        }
    }

    public ApiRequest(String host, String url) {
        baseUrl = host + url;
    }

    public void get(Map<String, String> params, RequestCallback callback) {
        if(params == null) {
            params = new HashMap<>();
        }
        ApiClient.get(baseUrl, params, callback);
    }

    /**
     * The same GET as get().
     */
    public void request(Map<String, String> params, RequestCallback callback) {
        get(params, callback);
    }

    public void post(Map<String, String> params, RequestCallback callback) {
        if(params == null) {
            params = new HashMap<>();
        }
        // A new empty map fills the argument slot before the fields on each call.
        ApiClient.postForm(baseUrl, new HashMap<String, String>(), params, callback);
    }

    public void upload(Map<String, String> params, Map<String, File> files, RequestCallback callback) {
        if(params == null) {
            params = new HashMap<>();
        }
        ApiClient.postMultipart(baseUrl, new HashMap<String, String>(), params, files, callback);
    }

    /**
     * A multipart POST of the fields alone.
     */
    public void upload(Map<String, String> params, RequestCallback callback) {
        upload(params, new HashMap<String, File>(), callback);
    }

    public void uploadFiles(Map<String, String> params, Map<String, File> files, RequestCallback callback) {
        // An alias that forwards straight to upload with the same files map.
        upload(params, files, callback);
    }
}
