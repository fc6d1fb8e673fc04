/*
 * Hands the InviteShareInfo parsed by the JSON response handler base straight to the listener's
 * onResult; only success is overridden, so this class never calls the listener from end().
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.model.InviteShareInfo;
import com.prirenix.app000005.personalcenter.callbacklistener.OnDataListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class ShareIncomeHandler extends AmbJsonResponseHandler<InviteShareInfo> {
    final OnDataListener listener;

    ShareIncomeHandler(OnDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(InviteShareInfo data) {
        this.listener.onResult(data);
    }
}
