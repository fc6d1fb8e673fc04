/*
 * Turns a parsed MessageList into listener calls, and its end() calls onFailed after the base
 * end() has run.
 */
package com.prirenix.app000005.personalcenter.model2;

import android.text.TextUtils;

import com.prirenix.app000005.personalcenter.model.MessageList;
import com.prirenix.app000005.personalcenter.callbacklistener.OnListResultListener;

import platform.http.responsehandler.JsonResponseHandler;

public final class SystemActHandler extends JsonResponseHandler<MessageList> {
    final OnListResultListener listener;

    SystemActHandler(OnListResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(MessageList data) {
        // A text in the response is passed on instead of the list
        if (TextUtils.isEmpty(data.unloginText)) {
            // TextUtils.isEmpty treats null and "" alike, so a missing unloginText and an empty
            // one both pass the list on; any other text goes to onError and the list is dropped.
            this.listener.onSuccess(data.list);
        } else {
            this.listener.onError(data.unloginText);
        }
    }

    @Override
    public void end() {
        super.end();
        this.listener.onFailed();
    }
}
