/*
 * Sends the three download requests for a novel and hands each parsed reply to a listener. Every
 * method builds a fresh map with the signed-in user's id and token from AccountManager, plus the
 * order and novel identifiers. It posts that map through ApiRequest to one endpoint and lets
 * AmbJsonResponseHandler parse the JSON into the matching bean. The class keeps no fields, so
 * nothing in it forces an order of calls.
 */
package com.prirenix.app000005.noveldownload.model;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.noveldownload.bean.ChargingBean;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadCountBean;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadInitBean;
import com.prirenix.app000005.noveldownload.listener.ChargingListener;
import com.prirenix.app000005.noveldownload.listener.CountListener;
import com.prirenix.app000005.noveldownload.listener.InitListener;

import java.util.HashMap;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class NovelDownLoadModel {
    
    public final void getDownLoadInitBean(@org.jetbrains.annotations.NotNull()
    java.lang.String order_num, @org.jetbrains.annotations.NotNull()
    java.lang.String novel_id, @org.jetbrains.annotations.NotNull()
    final com.prirenix.app000005.noveldownload.listener.InitListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AccountManager.getInstance().getUserId());
        map.put("token", AccountManager.getInstance().getToken());
        map.put("order_num", order_num);
        map.put("novel_id", novel_id);
        // Only success reaches the listener here; on failure the handler's default handling runs
        // and the listener is not called.
        new ApiRequest("/download/analytics_init").request(map, new AmbJsonResponseHandler<NovelDownLoadInitBean>() {
            @Override
            public void success(NovelDownLoadInitBean data) {
                listener.onSuccess(data);
            }
        });
    }
    
    /**
     * Asks for the cost of downloading download_num chapters. download_num must be a decimal
     * integer string because both callbacks parse it: "20" gives a count of 20, while "abc" makes
     * parseInt throw inside the callback.
     */
    public final void getDownLoadCountBean(@org.jetbrains.annotations.NotNull()
    java.lang.String order_num, @org.jetbrains.annotations.NotNull()
    java.lang.String novel_id, @org.jetbrains.annotations.NotNull()
    final java.lang.String download_num, @org.jetbrains.annotations.NotNull()
    final com.prirenix.app000005.noveldownload.listener.CountListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AccountManager.getInstance().getUserId());
        map.put("token", AccountManager.getInstance().getToken());
        map.put("order_num", order_num);
        map.put("novel_id", novel_id);
        map.put("download_num", download_num);
        new ApiRequest("/download/analytics").request(map, new AmbJsonResponseHandler<NovelDownLoadCountBean>() {
            @Override
            public void success(NovelDownLoadCountBean data) {
                // The count comes from the request string, not from the reply, so the listener
                // learns which selection this preview answers.
                listener.onSuccess(data, Integer.parseInt(download_num));
            }

            @Override
            protected void failed(FailedResult r) {
                // super.failed runs first, so the handler's default failure handling happens
                // before the listener is told.
                super.failed(r);
                listener.onFailed(Integer.parseInt(download_num));
            }
        });
    }
    
    /**
     * Posts the chosen download_num to the download_init endpoint. Like the setup call, it reports
     * only success to the listener.
     */
    public final void charging(@org.jetbrains.annotations.NotNull()
    java.lang.String order_num, @org.jetbrains.annotations.NotNull()
    java.lang.String novel_id, @org.jetbrains.annotations.NotNull()
    java.lang.String download_num, @org.jetbrains.annotations.NotNull()
    final com.prirenix.app000005.noveldownload.listener.ChargingListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AccountManager.getInstance().getUserId());
        map.put("token", AccountManager.getInstance().getToken());
        map.put("order_num", order_num);
        map.put("novel_id", novel_id);
        map.put("download_num", download_num);
        new ApiRequest("/download/download_init").request(map, new AmbJsonResponseHandler<ChargingBean>() {
            @Override
            public void success(ChargingBean data) {
                listener.onSuccess(data);
            }
        });
    }
    
    public NovelDownLoadModel() {
        super();
    }
}
