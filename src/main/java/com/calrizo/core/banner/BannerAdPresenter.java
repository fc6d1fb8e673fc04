/*
 * Drives a banner ad's lifecycle on top of BaseAdPresenter. It clears the container on release, or
 * on a failure while nothing is shown, reports request and close events, and resets the shown list
 * when a new ad arrives over one on display. On failure it keeps the current banner through
 * onRefreshFailed when an ad is showing, the presenter is not released and adCache is non-empty.
 */
package com.calrizo.core.banner;

import com.calrizo.ad.BannerAd;
import com.calrizo.ad.bean.BannerAdInfo;
import com.calrizo.ad.error.AdError;
import com.calrizo.ad.base.AdController;
import com.calrizo.ad.listener.AdEventListener;
import com.calrizo.core.api.AdReporter;
import com.calrizo.core.base.AdViewState;
import com.calrizo.core.base.BaseAdPresenter;
import com.calrizo.util.Logger;
import com.calrizo.util.ObjectUtils;

import android.os.Handler;

public class BannerAdPresenter extends BaseAdPresenter implements AdEventListener {


    private boolean firstRequest = true;

    public BannerAdPresenter(BannerAd o, Handler handler) {
        super(o, handler);
    }

    @Override
    public void release() {
        BannerAd bannerAd = (BannerAd) getAd();
        if (bannerAd != null && bannerAd.getContainer() != null) {
            bannerAd.getContainer().removeAllViews();
        }
        super.release();
    }

    public void handleAd(BannerAdInfo adInfo) {
        // A new ad replacing a shown one empties the list and clears the showing flag before the
        // base class takes it.
        if (isShowing()) {
            getAdList().clear();
            setShowing(false);
        }
        super.onAdReceive(adInfo);
    }

    @Override
    protected void onRequest() {
        // The first request goes unreported, so only the requests after it send a request event.
        if (firstRequest) {
            firstRequest = false;
        } else {
            AdReporter.report("request", 1, getReportInfo());
        }
    }

    @Override
    protected void onClose() {
        AdReporter.report("close", 1, getReportInfo());
    }

    @Override
    public void onAdFailed(AdError adError) {
        if (!isShowing() && !ObjectUtils.isEmpty(getAd()) && ((BannerAd) getAd()).getContainer() != null) {
            ((BannerAd) getAd()).getContainer().removeAllViews();
        }
        if (isShowing() && !isReleased() && !ObjectUtils.isEmpty(adCache)) {
            onRefreshFailed(adError);
        } else {
            super.onAdFailed(adError);
            Logger.error(adError.toString());
        }
    }

    @Override
    public void onAdReceive(AdController controller) {
        // The controller must be a BannerAdInfo, otherwise the cast throws.
        handleAd((BannerAdInfo) controller);
    }

    @Override
    protected AdViewState createViewState() {
        return new AdViewState();
    }
}
