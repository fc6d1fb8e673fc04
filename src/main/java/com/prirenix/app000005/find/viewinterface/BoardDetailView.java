package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.model2.RedPacketPage;

/**
 * View for one board's detail page, chosen by getBoardId.
 */
public interface BoardDetailView {

    void showBoardDetail(RedPacketPage pageInfo);

    String getStatus();

    void onRefresh();

    String getBoardId();
}
