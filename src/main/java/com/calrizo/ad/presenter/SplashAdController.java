/*
 * Holds a splash ad's data and its SplashAdView, and controls showing it. show() allows one
 * successful display: a repeat call reports -3011 to the error callback, and a view that is
 * missing or not yet in a container reports -3001 to the listener. release() frees the view as
 * well as the base controller state.
 */
package com.calrizo.ad.presenter;

import com.calrizo.ad.base.AdController;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.widget.SplashAdView;
import com.calrizo.core.callback.AdListener;
import com.calrizo.video.ad.AdData;
import com.calrizo.banner.AdParams;

public class SplashAdController extends AdController {

    private SplashAdView splashAdView;

    public SplashAdController(AdData adData, AdParams adParams) {
        super(adParams);
        this.adData = adData;
    }

    public void setSplashAdView(SplashAdView splashAdView) {
        this.splashAdView = splashAdView;
    }

    public SplashAdView getSplashAdView() {
        // The view is rendered on every call, not only the first one.
        if (splashAdView != null) {
            splashAdView.render();
        }
        return splashAdView;
    }

    @Override
    public void release() {
        super.release();
        if (splashAdView != null) {
            splashAdView.release();
            splashAdView = null;
        }
    }

    public void show() {
        if (isUsed()) {
            callbackError(-3011, "广告已被使用，请勿重复展示");
            return;
        }
        // A controller that is not ready returns without any callback.
        if (!isReady()) return;
        // 先校验开屏视图是否已添加进容器
        if (splashAdView == null || splashAdView.getParent() == null) {
            AdListener listener = this.adListener;
            if (listener != null) {
                listener.onAdFailed(new AdError(-3001, "开屏广告视图未添加进容器中进行展示"));
            }
            return;
        }

        if (splashAdView != null) {
            splashAdView.show();
        }
        // Marked used only after a successful show, so a call that failed on a detached view can
        // be tried again.
        setUsed(true);
    }

}
