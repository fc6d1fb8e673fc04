package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInviteListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class ShareInviteHandler extends AmbJsonResponseHandler<ShareInviteListBean> {
    final OnGetShareInviteListener listener;

    ShareInviteHandler(OnGetShareInviteListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(ShareInviteListBean data) {
        this.listener.onSuccess(data);
    }

    /**
     * onFailed is called from end(), after the base handling. So the listener gets it whenever
     * end() runs, not only after an error.
     */
    @Override
    public void end() {
        super.end();
        this.listener.onFailed();
    }
}
