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

@kotlin.Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000,\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\nJ&\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\fJ\u001e\u0010\r\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u000e\u00a8\u0006\u000f"}, d2 = {"Lcom/prirenix/app000005/noveldownload/model/NovelDownLoadModel;", "", "()V", "charging", "", "order_num", "", "novel_id", "download_num", "listener", "Lcom/prirenix/app000005/noveldownload/listener/ChargingListener;", "getDownLoadCountBean", "Lcom/prirenix/app000005/noveldownload/listener/CountListener;", "getDownLoadInitBean", "Lcom/prirenix/app000005/noveldownload/listener/InitListener;", "app_baseRelease"})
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
        new ApiRequest("/download/analytics_init").request(map, new AmbJsonResponseHandler<NovelDownLoadInitBean>() {
            @Override
            public void success(NovelDownLoadInitBean data) {
                listener.onSuccess(data);
            }
        });
    }
    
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
                listener.onSuccess(data, Integer.parseInt(download_num));
            }

            @Override
            protected void failed(FailedResult r) {
                super.failed(r);
                listener.onFailed(Integer.parseInt(download_num));
            }
        });
    }
    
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
