/*
 * Holds the device OAID, which OaidFetcher obtains asynchronously. init starts the fetch, and a
 * successful non-null result is stored in this eager singleton. getOaid and fetchOaid only hand
 * back whatever value is stored at the moment of the call.
 */
package com.prirenix.app000005.common;

import android.content.Context;

import com.deviceid.oaid.core.OaidFetcher;
import com.deviceid.oaid.core.OaidListener;
import com.prirenix.app000005.common.utils.DebugLog;

/**
 * OAID获取助手
 */
public class OaidHelper {

    private static final OaidHelper instance = new OaidHelper();
    private String oaid = "";

    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }

    private OaidHelper() {}

    public static OaidHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        OaidFetcher.fetch(context, new OaidListener() {
            @Override
            public void onSuccess(String oaid) {
                // A null result is ignored, so any earlier value is kept.
                if (oaid != null) {
                    OaidHelper.this.oaid = oaid;
                }
                DebugLog.debug("oaid:" + oaid);
            }

            @Override
            public void onError(Exception exception) {
            }
        });
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * 获取OAID
     * @param callback 回调接口
     */
    public void fetchOaid(OaidCallback callback) {
        // Calls back right away with the current value and does not wait for a pending fetch, so
        // before init succeeds the callback gets the initial value.
        if (callback != null) {
            callback.onOaidReceived(oaid);
        }
    }
}
