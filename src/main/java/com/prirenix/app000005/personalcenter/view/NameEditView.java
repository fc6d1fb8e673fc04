package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.MessageItem;

import java.util.ArrayList;

/**
 * Name editing contract. getAdapterList exposes MessageItem entries as a mutable ArrayList.
 */
public interface NameEditView {
    
    void stopRefresh();
    
    void stopLoadMore();
    
    void onUnlogin(String unLoginText);
    
    String getLastId();
    
    ArrayList<MessageItem> getAdapterList();
    
    void notifyDataChange();
    
    String getRefreshOrLoad();
    
}
