/*
 * The caller reads the list, the refresh type, the comment type, the user id and the paging
 * parameter through this interface. It then calls back to redraw the list, to end a refresh or a
 * load, and to allow or stop loading more.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.CommentPage;

import java.util.ArrayList;

/**
 * A user's list of comments or rewards, paged by the add time of the last entry.
 */
public interface AllCommentView {
    ArrayList<CommentPage.CommentEntry> getList();

    /** "new" reloads from the top, "next" appends the next page. */
    String getRefreshType();

    String getType();

    String getPersonalId();

    String getLastLoadParameter();

    void notifityDataChanged();

    void stopRefresh();

    void stopLoadMore();

    void noLoadMore();

    void haveLoadMore();
}
