/*
 * View for a paged list of purchase history items. The presenter fills the list that getUserItems
 * returns and drives refresh and load-more through the stop and load-more calls. getTemplete and
 * getType supply request values.
 */
package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;

import java.util.ArrayList;

/**
 * View for a paged income/expense list. getLastId gives the paging value for the next load.
 */
public interface InOutComeView {

    void stopRefresh();

    String getTemplete();

    void stopLoadMore();

    String getType();

    void haveLoadMore();

    void notifyDataChanged();

    void noLoadMore();

    ArrayList<PurchaseHistoryObject.PurchaseHistoryItem> getUserItems();

    String getLastId();
}
