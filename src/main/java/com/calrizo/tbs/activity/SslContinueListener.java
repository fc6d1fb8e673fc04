/*
 * Holds the SslErrorHandler from the failed load and calls its proceed on click, letting the load
 * go on. SslCancelListener is the other answer to the same handler.
 */
package com.calrizo.tbs.activity;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * "确定" in the SSL dialog: the page is loaded despite the certificate error.
 */
class SslContinueListener implements DialogInterface.OnClickListener {

    private final SslErrorHandler handler;

    SslContinueListener(X5DetailWebActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
