/*
 * Overrides only SSL errors, passing the handler to the activity's static onSslError. The
 * handler's dialog answers it through SslContinueListener or SslCancelListener. Every other page
 * event keeps the WebViewClient default.
 */
package com.calrizo.tbs.activity;

import android.net.http.SslError;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hands the page's SSL errors to the activity, which asks the user.
 */
class DetailWebViewClient extends WebViewClient {

    private final X5DetailWebActivity activity;

    DetailWebViewClient(X5DetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        X5DetailWebActivity.onSslError(activity, handler);
    }
}
