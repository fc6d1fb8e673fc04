package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareInComeListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInComeView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 16}, bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\u0012\u0010\u0011\u001a\u00020\u00102\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0014", d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/ShareInComePresenter;", "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnGetShareInComeListener;", "()V", "model", "Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;", "getModel", "()Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;", "setModel", "(Lcom/prirenix/app000005/personalcenter/model/ShareInComeModel;)V", "shareInComeView", "Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInComeView;", "getShareInComeView", "()Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInComeView;", "setShareInComeView", "(Lcom/prirenix/app000005/personalcenter/viewinterface/ShareInComeView;)V", "getShareIncome", "", "onSuccess", "shareInComeBean", "Lcom/prirenix/app000005/personalcenter/bean/ShareInComeBean;", "app_baseRelease"})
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
