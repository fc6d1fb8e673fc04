package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.model2.FindFeed;
import com.prirenix.app000005.find.model2.FindItem;

import java.util.ArrayList;

/**
 * View for a comment list. getCategory and getLastLoadParameter supply the paging state for each
 * load.
 */
public interface CommentListView {
    void showBoardList(FindFeed.RemindInfo info);

    void hideLoading();

    ArrayList<FindItem> getItems();

    String getCategory();

    void showRefreshError();

    void showShareDialog(String id, String title,
                         String imageUrl, String content);

    String getLastLoadParameter();

    void showError(String msg);

    void refreshComplete();

    void showLoading();

    void showNoMore();
}
