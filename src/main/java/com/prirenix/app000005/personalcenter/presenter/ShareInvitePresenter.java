package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.model.InviteList;
import com.prirenix.app000005.personalcenter.callbacklistener.OnAlbumListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.view.BookshelfView;


public final class ShareInvitePresenter
        implements OnAlbumListener {
    private ShareInComeModel model = new ShareInComeModel();
    private BookshelfView shareInviteView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void getShareInvite() {
        if (this.shareInviteView.getRefreshType().equals("new")) {
            PreferenceUtils.putLong("history_access_time", System.currentTimeMillis());
            this.model.getShareInvite("0", "new", this);
            return;
        }
        this.model.getShareInvite(this.shareInviteView.getLastId(), "next", this);
    }

    public final BookshelfView getShareInviteView() {
        return this.shareInviteView;
    }

    public final void setShareInviteView(BookshelfView paramShareInviteView) {
        this.shareInviteView = paramShareInviteView;
    }

    @Override
    public void onFailed() {
        if (shareInviteView.getRefreshType().equals("new")) {
            shareInviteView.stopRefresh();
        } else {
            shareInviteView.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(InviteList data) {
        if (shareInviteView.getRefreshType().equals("new")) {
            shareInviteView.getItems().clear();
            if ((data.list != null) && (data.list.size() != 0)) {
                shareInviteView.getItems().addAll(data.list);
                shareInviteView.haveLoadMore();
            } else {
                shareInviteView.noLoadMore();
            }
        } else if ((data.list != null) && (data.list.size() != 0)) {
            shareInviteView.getItems().addAll(data.list);
        } else {
            shareInviteView.noLoadMore();
        }
        shareInviteView.notifyDataChanged();
    }
}
