/*
 * Turns an ad response body into either an AdData or an error code, and delivers the outcome to
 * subclass hooks through the Handler. parseResponse checks the body's code, its data object and
 * the parse result, and sends each failure through postError. postError and handleError then
 * either send the request again once on code -1003 or pass the error to onAdError.
 */
package com.calrizo.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.calrizo.biz.utils.AdParser;
import com.calrizo.core.api.AdRequestLoader;
import com.calrizo.util.ThreadUtils;
import com.calrizo.core.model.AdData;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 封装网络、数据解析等异常情况
 */
public abstract class AdRequestCallback extends BaseCallback {
    /**
     * Shared by every response on this callback, so a -1003 triggers at most one re-request in the
     * callback's lifetime: the first one drops the count from 1 to 0 and reuses this callback, and
     * a second one goes to onAdError.
     */
    private int retryCount = 1;
    private String url;
    private Handler handler;

    public AdRequestCallback(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public boolean supportsRetry() {
        return false;
    }

    @Override
    protected void parseResponse(String data, String extra) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final int code = jsonObject.optInt("code");
            final String message = jsonObject.optString("message");
            // The status is read from the body, not from the HTTP layer. A body without code gives
            // optInt's 0, which is not 200, so it reports error 0 with whatever message was
            // present.
            if (HttpURLConnection.HTTP_OK != code) {
                postError(code, message);
                return;
            }
            JSONObject object = jsonObject.optJSONObject("data");
            if (object == null) {
                postError(-2110, "返回的广告数据为空");
                return;
            }
            AdData adData = AdParser.parseAdData(object);
            if (adData != null) {
                postAd(adData);
            } else {
                postError(-2117, "广告接口数据解析失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            postError(-2012, "获取广告时发生未知异常");
        }
    }

    private void postAd(final AdData adData) {
        // Success is always posted, even when already on the main thread; with no handler the ad
        // is not delivered.
        if (handler != null && adData != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onAdLoaded(adData);
                }
            });
        }

    }

    @Override
    public final void postError(final int code, final String message) {
        if (ThreadUtils.isMainThread()) {
            handleError(code, message);
        } else {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleError(code, message);
                    }
                });
            }
        }

    }

    public void handleError(int code, String message) {
        // retry once on request timeout
        if (code == -1003 && retryCount > 0 && !TextUtils.isEmpty(url)) {
            retryCount--;
            AdRequestLoader.request(url, this);
        } else {
            onAdError(code, message);
        }
    }

    protected abstract void onAdLoaded(AdData adData);

    protected abstract void onAdError(int code, String message);
}
