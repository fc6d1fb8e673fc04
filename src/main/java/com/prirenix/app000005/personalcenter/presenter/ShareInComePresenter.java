package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInComeListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInComeView;


public final class ShareInComePresenter
        implements OnGetShareInComeListener {
    private ShareInComeModel model = new ShareInComeModel();
    private ShareInComeView shareInComeView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void getShareIncome() {
        this.model.getShareIncome(this);
    }

    public final ShareInComeView getShareInComeView() {
        return this.shareInComeView;
    }

    public final void setShareInComeView(ShareInComeView paramShareInComeView) {
        this.shareInComeView = paramShareInComeView;
    }

    @Override
    public void onSuccess(ShareInComeBean paramShareInComeBean) {
        if (paramShareInComeBean != null) {
            ShareInComeView localShareInComeView = this.shareInComeView;
            localShareInComeView.bindItem(paramShareInComeBean);
        }
    }
}
