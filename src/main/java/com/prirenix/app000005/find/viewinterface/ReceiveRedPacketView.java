/*
 * ReceiveRedPacketActivity implements it by reading the id and token from its intent and by
 * switching between the packet panel and the failure panel.
 */
package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.bean.RedPacketBean;

/**
 * View of the red packet screen: the packet to receive (id and token) and what it holds.
 */
public interface ReceiveRedPacketView {

    void showRedPacket(RedPacketBean pageInfo);

    String getRedPacketToken();

    void showLoadFailed();

    String getRedPacketId();
}
