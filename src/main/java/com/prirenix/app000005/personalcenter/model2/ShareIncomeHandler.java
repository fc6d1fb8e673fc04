package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInComeListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Only a parsed result reaches the listener. Without an end() override, this handler never tells
 * the listener when a request does not succeed.
 */
public final class ShareIncomeHandler extends AmbJsonResponseHandler<ShareInComeBean> {
    final OnGetShareInComeListener listener;

    ShareIncomeHandler(OnGetShareInComeListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(ShareInComeBean data) {
        this.listener.onResult(data);
    }
}
