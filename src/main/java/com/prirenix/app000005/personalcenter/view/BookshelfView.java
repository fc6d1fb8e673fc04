/*
 * View contract for a paged list of InviteList.Invitee items. It supplies the last id and refresh
 * type for the next request, exposes the item list, and ends refresh or load-more.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.InviteList;

import java.util.ArrayList;

public interface BookshelfView {
    
    void noLoadMore();
    void haveLoadMore();
    
    String getLastId();
    
    String getRefreshType();
    
    ArrayList<InviteList.Invitee> getItems();
    
    void notifyDataChanged();
    
    void stopRefresh();
    
    void stopLoadMore();
    
}
