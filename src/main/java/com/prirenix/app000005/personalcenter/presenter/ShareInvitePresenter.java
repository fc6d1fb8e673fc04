package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInviteListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView;


public final class ShareInvitePresenter
        implements OnGetShareInviteListener {
    private ShareInComeModel model = new ShareInComeModel();
    private ShareInviteView shareInviteView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void getShareInvite() {
        if (this.shareInviteView.getHeader().equals("new")) {
            PreferenceUtils.putLong("history_access_time", System.currentTimeMillis());
            this.model.getShareInvite("0", "new", this);
            return;
        }
        ShareInComeModel localShareInComeModel = this.model;
        ShareInviteView localShareInviteView = this.shareInviteView;
        String str = localShareInviteView.getLastTime();
        localShareInComeModel.getShareInvite(str, "next", this);
    }

    public final ShareInviteView getShareInviteView() {
        return this.shareInviteView;
    }

    public final void setShareInviteView(ShareInviteView paramShareInviteView) {
        this.shareInviteView = paramShareInviteView;
    }

    @Override
    public void end() {
        if (shareInviteView.getHeader().equals("new")) {
            shareInviteView.showList();
        } else {
            shareInviteView.hideList();
        }
    }

    @Override
    public void onSuccess(ShareInviteListBean data) {
        if (shareInviteView.getHeader().equals("new")) {
            shareInviteView.getItems().clear();
            if ((data.list != null) && (data.list.size() != 0)) {
                shareInviteView.getItems().addAll(data.list);
                shareInviteView.onClose();
            } else {
                shareInviteView.onBack();
            }
        } else if ((data.list != null) && (data.list.size() != 0)) {
            shareInviteView.getItems().addAll(data.list);
        } else {
            shareInviteView.onBack();
        }
        shareInviteView.onShow();
    }
}
