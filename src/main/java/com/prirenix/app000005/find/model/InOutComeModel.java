/*
 * Requests one page of the user's income and expense records from the red-packet endpoint and
 * hands the parsed result to a listener. Each call builds a new parameter map from the filters and
 * the current account's credentials, and the listener hears success and end.
 */
package com.prirenix.app000005.find.model;

import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;
import platform.http.responsehandler.AmbJsonResponseHandler;

public final class InOutComeModel {

    /**
     * 收入支出列表
     * @param type          请求类型
     * @param financial_type  财务类型
     */
    public void getDataList(String financial_type,String type,String last_id, final GetInOutComeListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        // The last_id argument is sent under the key last_time, so callers must pass the value the
        // server reads for that key.
        params.put("last_time",last_id);
        params.put("financial_type",financial_type);
        params.put("userid",AccountManager.getInstance().getUid());
        params.put("token",AccountManager.getInstance().getSession());
        new ApiRequest("/redpacket/mypacket").get(params, new AmbJsonResponseHandler<PurchaseHistoryObject>() {
            @Override
            public void success(PurchaseHistoryObject o) {
                listener.onSuccess(o);
            }

            @Override
            public void end() {
                super.end();
                // No failed override exists here, so onEnd is the listener's only notice when no
                // success arrives.
                listener.onEnd();
            }
        });
    }
}
