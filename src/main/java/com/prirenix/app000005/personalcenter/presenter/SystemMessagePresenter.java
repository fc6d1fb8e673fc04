package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetSystemMessageListener;
import com.prirenix.app000005.personalcenter.model2.SystemMessageModel;
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView;

import java.util.ArrayList;
import java.util.Date;


public final class SystemMessagePresenter
        implements OnGetSystemMessageListener {
    private SystemMessageModel model = new SystemMessageModel();
    private SystemMessageView systemView;

    public final void getSystemAct() {
        SystemMessageModel localSystemMessageModel = this.model;
        String str1 = this.systemView.getLastId();
        String str2 = this.systemView.getRefreshOrLoad();
        localSystemMessageModel.getMessageData(str1, str2, this);
    }

    public final void getSystemMessage() {
        SystemMessageModel localSystemMessageModel = this.model;
        String str1 = this.systemView.getLastId();
        String str2 = this.systemView.getRefreshOrLoad();
        localSystemMessageModel.getActData(str1, str2, this);
    }

    @Override
    public void onUnlogin(String unLoginText) {
        SystemMessageView localSystemMessageView = this.systemView;
        localSystemMessageView.setName(unLoginText);
    }

    @Override
    public void onEnd() {
        SystemMessageView localSystemMessageView = this.systemView;
        if (localSystemMessageView.getRefreshOrLoad().equals("new")) {
            this.systemView.onSave();
            return;
        }
        this.systemView.onCancel();
    }

    @Override
    public void onSuccess(ArrayList<SystemMessageBean> list) {
        SystemMessageView localSystemMessageView = this.systemView;
        if (localSystemMessageView.getRefreshOrLoad().equals("new")) {
            // time of the last refresh, in seconds
            PreferenceUtils.putString("red_time", String.valueOf(new Date().getTime() / 1000L));
            this.systemView.getItems().clear();
            if ((list != null) && (list.size() != 0)) {
                this.systemView.getItems().addAll(list);
            }
        } else if ((list != null) && (list.size() != 0)) {
            this.systemView.getItems().addAll(list);
        }
        this.systemView.onLoad();
    }

    public final void setView(SystemMessageView systemView) {
        this.systemView = systemView;
    }
}
