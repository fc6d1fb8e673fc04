package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.model.ActivityInfo;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSingleResultListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Passes the parsed ActivityInfo on unchanged. No end() override, so the listener only ever hears
 * onSuccess.
 */
public final class ShareRankHandler extends AmbJsonResponseHandler<ActivityInfo> {
    final OnSingleResultListener listener;

    ShareRankHandler(OnSingleResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(ActivityInfo data) {
        this.listener.onSuccess(data);
    }
}
