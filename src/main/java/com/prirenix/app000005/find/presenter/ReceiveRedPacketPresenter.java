/*
 * Claims a red packet through ReceiveRedPacketModel, using the id and token supplied by the view,
 * and reports the result back to it. On a non-null result the packet is shown, and a
 * RedPacketHideEvent is posted on the default EventBus so its subscribers can react. On failure
 * the view shows its load-failed state instead.
 */
package com.prirenix.app000005.find.presenter;

import com.prirenix.app000005.find.event.RedPacketHideEvent;
import com.prirenix.app000005.find.bean.RedPacketBean;
import com.prirenix.app000005.find.callbacklistener.ReceiveRedPacketListener;
import com.prirenix.app000005.find.model.ReceiveRedPacketModel;
import com.prirenix.app000005.find.viewinterface.ReceiveRedPacketView;

import de.greenrobot.event.EventBus;

/**
 * 红包presenter
 */
public final class ReceiveRedPacketPresenter implements ReceiveRedPacketListener {
    /**
     * 描述 红包详情View
     */
    private ReceiveRedPacketView receiveRedPacketView;
    /**
     * 描述 model
     */
    private ReceiveRedPacketModel model = new ReceiveRedPacketModel();

    @Override
    public void onFailed() {
        receiveRedPacketView.showLoadFailed();
    }

    public void setReceiveRedPacketView(ReceiveRedPacketView receiveRedPacketView) {
        this.receiveRedPacketView = receiveRedPacketView;
    }

    public ReceiveRedPacketView getReceiveRedPacketView() {
        return receiveRedPacketView;
    }

    public void setModel(ReceiveRedPacketModel model) {
        this.model = model;
    }

    public ReceiveRedPacketModel getModel() {
        return model;
    }

    /**
     * 描述 领取红包
     */
    public void receiveRedPacket() {
        // The view must be set first, because the id and token are read from it at the moment of
        // the call.
        model.receiveRedPacket(receiveRedPacketView.getRedPacketId(), receiveRedPacketView.getRedPacketToken(), this);
    }

    /**
     * 描述 返回成功
     */
    @Override
    public void onSuccess(RedPacketBean data) {
        if (data != null) {
            if (receiveRedPacketView != null) {
                receiveRedPacketView.showRedPacket(data);
            }
            // The event is posted for every non-null result, even when no view is attached.
            EventBus.getDefault().post(new RedPacketHideEvent());
        }
    }
}
