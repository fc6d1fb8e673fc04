/*
 * Lets WeekMonthPresenter read request parameters from the screen and send the board back.
 */
package com.prirenix.app000005.find.viewinterface;

import com.prirenix.app000005.find.bean.BoardListBean;

/**
 * 月周榜
 */
public interface WeekMonthView {

    void showData(BoardListBean boardListBean);

    void hideLoading();

    String getFromSellOrUpdate();

    String getSourceType();
}
