/*
 * Fetches weekly or monthly board data from /top/lists for the current account and reports either
 * the parsed list or a failure to the listener.
 */
package com.prirenix.app000005.find.model;

import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class WeekMonthModel {

    /**
     * 获取周榜、月榜数据
     */
    public void getData(String name, int type, final OnGetWeekOrMonthListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        params.put("name",name);
        // type is sent as its decimal text; for example, 1 becomes "1".
        params.put("type",String.valueOf(type));
        new ApiRequest("/top/lists").get(params, new AmbJsonResponseHandler<BoardListBean>() {
            @Override
            public void success(BoardListBean timeRangeList) {
                listener.onSuccess(timeRangeList);
            }

            @Override
            protected void failed(FailedResult httpError) {
                // Base failure handling runs before onFailed. The FailedResult is not passed on,
                // so the listener cannot tell why the request failed.
                super.failed(httpError);
                listener.onFailed();
            }
        });
    }
}
