/*
 * Sends a GET request to claim a red packet, identified by its id and token and signed with the
 * current account's user id and session. The listener is told of success or failure. Unlike the
 * list models, this class forwards no end callback.
 */
package com.prirenix.app000005.find.model;

import com.prirenix.app000005.find.callbacklistener.ReceiveRedPacketListener;
import com.prirenix.app000005.find.bean.RedPacketBean;

import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class ReceiveRedPacketModel {

    /**
     * 领取红包
     * @param redpacket_id      红包ID
     */
    public void receiveRedPacket(String redpacket_id, String redpacket_token, final ReceiveRedPacketListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("redpacket_id",redpacket_id);
        // The packet token is sent alongside the id; both come straight from the caller unchanged.
        params.put("redpacket_token",redpacket_token);
        params.put("userid",AccountManager.getInstance().getUid());
        params.put("token",AccountManager.getInstance().getSession());
        new ApiRequest("/redpacket/getpacket").get(params, new AmbJsonResponseHandler<RedPacketBean>() {
            @Override
            public void success(RedPacketBean redPacketPage) {
                listener.onSuccess(redPacketPage);
            }

            @Override
            protected void failed(FailedResult httpError) {
                // super.failed runs first so the base handler's failure handling still happens,
                // then the listener's onFailed, which receives no error details.
                super.failed(httpError);
                listener.onFailed();
            }
        });
    }
}
