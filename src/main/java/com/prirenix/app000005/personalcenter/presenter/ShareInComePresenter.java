package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.model.InviteShareInfo;
import com.prirenix.app000005.personalcenter.callbacklistener.OnDataListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.view.ItemBindView;


public final class ShareInComePresenter
        implements OnDataListener {
    private ShareInComeModel model = new ShareInComeModel();
    private ItemBindView shareInComeView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void loadData() {
        this.model.getShareIncome(this);
    }

    public final ItemBindView getShareInComeView() {
        return this.shareInComeView;
    }

    public final void attachView(ItemBindView paramShareInComeView) {
        this.shareInComeView = paramShareInComeView;
    }

    @Override
    public void onResult(InviteShareInfo paramShareInComeBean) {
        if (paramShareInComeBean != null) {
            this.shareInComeView.bindItem(paramShareInComeBean);
        }
    }
}
