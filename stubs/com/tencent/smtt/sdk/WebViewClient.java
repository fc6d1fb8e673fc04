package com.tencent.smtt.sdk;

import android.net.http.SslError;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Stand-in for Tencent X5's WebViewClient (X5 is not served): the page's SSL errors, as the
 * system web view reports them. By default the page load is cancelled.
 */
public class WebViewClient {

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
