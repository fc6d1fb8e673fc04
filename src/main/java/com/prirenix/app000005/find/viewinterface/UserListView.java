package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.personalcenter.model.PagedNovelList;

import java.util.ArrayList;

/**
 * View for a paged user list. getLastParameter gives the paging value for the next load.
 */
public interface UserListView {

    void showEmpty();

    String getCategoryName();

    void hideEmpty();

    String getSourceType();

    void showNoMore();

    void refresh();

    void hideLoading();

    ArrayList<PagedNovelList.NovelItem> getUserItems();

    String getLastParameter();
}
