package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.bean.ShareRankList;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareRankListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Passes the parsed ShareRankList on unchanged. No end() override, so the listener only ever hears
 * onSuccess.
 */
public final class ShareRankHandler extends AmbJsonResponseHandler<ShareRankList> {
    final OnGetShareRankListener listener;

    ShareRankHandler(OnGetShareRankListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(ShareRankList data) {
        this.listener.onSuccess(data);
    }
}
