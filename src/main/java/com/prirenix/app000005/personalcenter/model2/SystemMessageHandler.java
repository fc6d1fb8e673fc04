/*
 * Passes the array of MessageItem parsed by JsonArrayResponseHandler to the listener's onSuccess
 * without changing it.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.model.MessageItem;
import com.prirenix.app000005.personalcenter.callbacklistener.OnListResultListener;

import java.util.ArrayList;

import platform.http.responsehandler.JsonArrayResponseHandler;

public final class SystemMessageHandler extends JsonArrayResponseHandler<MessageItem> {
    final OnListResultListener listener;

    SystemMessageHandler(OnListResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(ArrayList<MessageItem> data) {
        this.listener.onSuccess(data);
    }

    @Override
    public void end() {
        // The base end() runs before onFailed, so whatever it does is finished by the time the
        // listener is told.
        super.end();
        this.listener.onFailed();
    }
}
