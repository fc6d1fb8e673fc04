package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.model.MessageItem;
import com.prirenix.app000005.personalcenter.callbacklistener.OnListResultListener;
import com.prirenix.app000005.personalcenter.model2.SystemMessageModel;
import com.prirenix.app000005.personalcenter.view.NameEditView;

import java.util.ArrayList;
import java.util.Date;


public final class SystemMessagePresenter
        implements OnListResultListener {
    private SystemMessageModel model = new SystemMessageModel();
    private NameEditView systemView;

    public final void getSystemAct() {
        String lastId = this.systemView.getLastId();
        String refreshType = this.systemView.getRefreshOrLoad();
        this.model.getActData(lastId, refreshType, this);
    }

    public final void getSystemMessage() {
        String lastId = this.systemView.getLastId();
        String refreshType = this.systemView.getRefreshOrLoad();
        this.model.getMessageData(lastId, refreshType, this);
    }

    @Override
    public void onError(String unLoginText) {
        this.systemView.onUnlogin(unLoginText);
    }

    @Override
    public void onFailed() {
        if (this.systemView.getRefreshOrLoad().equals("new")) {
            this.systemView.stopRefresh();
            return;
        }
        this.systemView.stopLoadMore();
    }

    @Override
    public void onSuccess(ArrayList<MessageItem> list) {
        if (this.systemView.getRefreshOrLoad().equals("new")) {
            // time of the last refresh, in seconds
            PreferenceUtils.putString("red_time", String.valueOf(new Date().getTime() / 1000L));
            this.systemView.getAdapterList().clear();
            if ((list != null) && (list.size() != 0)) {
                this.systemView.getAdapterList().addAll(list);
            }
        } else if ((list != null) && (list.size() != 0)) {
            this.systemView.getAdapterList().addAll(list);
        }
        this.systemView.notifyDataChange();
    }

    public final void setSystemView(NameEditView systemView) {
        this.systemView = systemView;
    }
}
