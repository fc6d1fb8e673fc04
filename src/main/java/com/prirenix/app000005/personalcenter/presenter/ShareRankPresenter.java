package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.model.IntPair;
import com.prirenix.app000005.personalcenter.bean.ShareRankList;
import com.prirenix.app000005.personalcenter.model.ShareResult;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareRankListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareRankViewInterface;

import de.greenrobot.event.EventBus;

public final class ShareRankPresenter
        implements OnGetShareRankListener {
    private ShareInComeModel model = new ShareInComeModel();
    private ShareRankViewInterface shareRankView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void getShareRank() {
        ShareInComeModel localShareInComeModel = this.model;
        ShareRankViewInterface localShareRankView = this.shareRankView;
        localShareInComeModel.getShareRank(String.valueOf(localShareRankView.getCount()), this);
    }

    public final ShareRankViewInterface getShareRankView() {
        return this.shareRankView;
    }

    public final void setShareRankView(ShareRankViewInterface paramShareRankView) {
        this.shareRankView = paramShareRankView;
    }

    @Override
    public void onSuccess(ShareRankList data) {
        IntPair localIntPair = new IntPair();
        ShareRankViewInterface localShareRankView = this.shareRankView;
        localIntPair.first = localShareRankView.getCount();
        localIntPair.second = data.topList.size();
        EventBus.getDefault().post(localIntPair);

        shareRankView.setAdapter(data);

        ShareResult localShareResult = new ShareResult();
        localShareResult.label = data.instruction;
        localShareResult.detail = data.title;
        localShareResult.shareResult = data.share;
        EventBus.getDefault().post(localShareResult);
    }
}
