/*
 * Relays the parsed InviteList to the listener's onSuccess. Its end() runs the base end() first
 * and then calls onFailed, so the listener hears onFailed each time end() is called.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.model.InviteList;
import com.prirenix.app000005.personalcenter.callbacklistener.OnAlbumListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class ShareInviteHandler extends AmbJsonResponseHandler<InviteList> {
    final OnAlbumListener listener;

    ShareInviteHandler(OnAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(InviteList data) {
        this.listener.onSuccess(data);
    }

    @Override
    public void end() {
        super.end();
        this.listener.onFailed();
    }
}
