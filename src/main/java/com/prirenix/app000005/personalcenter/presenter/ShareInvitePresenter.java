package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.bean.ShareInviteListBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInviteListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 16}, bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0010\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/ShareInvitePresenter;", "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnGetShareInviteListener;", "()V", "model", "Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;", "getModel", "()Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;", "setModel", "(Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;)V", "shareInviteView", "Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInviteView;", "getShareInviteView", "()Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInviteView;", "setShareInviteView", "(Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInviteView;)V", "end", "", "getShareInvite", "onSuccess", "data", "Lcom/prirenix/app000005/personalcenter/bean/ShareInviteListBean;", "app_baseRelease"})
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
