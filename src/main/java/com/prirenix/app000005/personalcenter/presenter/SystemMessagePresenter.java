package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.bean.SystemMessageBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetSystemMessageListener;
import com.prirenix.app000005.personalcenter.model2.SystemMessageModel;
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 16}, bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0007\u001a\u00020\bJ\u0006\u0010\t\u001a\u00020\bJ\b\u0010\n\u001a\u00020\bH\u0016J\u0018\u0010\u000b\u001a\u00020\b2\u000e\u0010\f\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\rH\u0016J\u0010\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u000e\u0010\u0012\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/SystemMessagePresenter;", "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnGetSystemMessageListener;", "()V", "model", "Lcom/prirenix/app000005/personalcenter/model/SystemMessageModel;", "systemView", "Lcom/prirenix/app000005/personalcenter/viewinterface/SystemMessageView;", "getSystemAct", "", "getSystemMessage", "onEnd", "onSuccess", "list", "Ljava/util/ArrayList;", "Lcom/prirenix/app000005/personalcenter/bean/SystemMessageBean;", "onUnlogin", "unLoginText", "", "setView", "app_baseRelease"})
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
