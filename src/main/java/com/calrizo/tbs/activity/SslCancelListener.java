/*
 * Holds the SslErrorHandler from the failed load and calls its cancel on click. Each handler gets
 * one answer, from this listener or from SslContinueListener.
 */
package com.calrizo.tbs.activity;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * "取消" in the SSL dialog: the page with the bad certificate is not loaded.
 */
class SslCancelListener implements DialogInterface.OnClickListener {

    private final SslErrorHandler handler;

    SslCancelListener(X5DetailWebActivity activity, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
