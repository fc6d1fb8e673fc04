/*
 * Callback for claiming a red packet, reporting either the parsed result or a failure.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.RedPacketBean;

public interface ReceiveRedPacketListener {
    void onSuccess(RedPacketBean redPacketPage);
    void onFailed();
}
