/*
 * ReplyRemindActivity returns its live items list from getItems, so the presenter's additions
 * reach the adapter. notifyDataChanged then redraws the list, and the stop and load-more calls end
 * the list's pull states.
 */
package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.model2.NovelComment;

import java.util.ArrayList;

/**
 * View for the list of replies to the user's comments (ReplyRemindPresenter). getRefreshType
 * ("new" or "next") and getLastLoadParameter supply the paging state for each load.
 */
public interface ReplyRemindView {
    String getRefreshType();

    String getLastLoadParameter();

    ArrayList<NovelComment> getItems();

    void haveLoadMore();

    void noLoadMore();

    void notifyDataChanged();

    void stopRefresh();

    void stopLoadMore();
}
