package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.model.IntPair;
import com.prirenix.app000005.personalcenter.model.ActivityInfo;
import com.prirenix.app000005.personalcenter.model.ShareResult;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSingleResultListener;
import com.prirenix.app000005.personalcenter.model2.ShareInComeModel;
import com.prirenix.app000005.personalcenter.view.AdapterBindView;

import de.greenrobot.event.EventBus;

public final class ShareRankPresenter
        implements OnSingleResultListener {
    private ShareInComeModel model = new ShareInComeModel();
    private AdapterBindView shareRankView;

    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void setModel(ShareInComeModel paramShareInComeModel) {
        this.model = paramShareInComeModel;
    }

    public final void getShareRank() {
        this.model.getShareRank(String.valueOf(this.shareRankView.getCount()), this);
    }

    public final AdapterBindView getShareRankView() {
        return this.shareRankView;
    }

    public final void setShareRankView(AdapterBindView paramShareRankView) {
        this.shareRankView = paramShareRankView;
    }

    @Override
    public void onSuccess(ActivityInfo data) {
        IntPair localIntPair = new IntPair();
        localIntPair.first = this.shareRankView.getCount();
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
