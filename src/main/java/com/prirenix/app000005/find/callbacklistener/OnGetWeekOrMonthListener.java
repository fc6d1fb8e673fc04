/*
 * Callback for the weekly or monthly board request, reporting either the parsed board list or a
 * failure.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.BoardListBean;

/**
 * 周榜、月榜模型回调
 */
public interface OnGetWeekOrMonthListener {
    void onSuccess(BoardListBean timeRangeList);
    void onFailed();
}
