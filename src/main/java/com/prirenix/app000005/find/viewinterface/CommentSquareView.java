/*
 * Callbacks a comment list presenter uses. It reads the list to fill, the refresh type and the
 * last load parameter. It then reports back through notifyDataChanged, the load-more switches, the
 * stop calls and the reply, share and remind setters.
 */
package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.bean.CommentSuqareBean;

import java.util.ArrayList;

/**
 * View for a comment list. getRefreshType and getLastLoadParameter supply the paging state for
 * each load.
 */
public interface CommentSquareView {
    void setReplyInfo(CommentSquareList.ReplyInfo info);

    void stopLoadMore();

    ArrayList<CommentSuqareBean> getItems();

    String getRefreshType();

    void notifyDataChanged();

    void showShareButton(String title, String content,
                         String imageUrl, String schema);

    String getLastLoadParameter();

    void showReplyRemind(String findId);

    void noLoadMore();

    void stopRefresh();

    void haveLoadMore();
}
