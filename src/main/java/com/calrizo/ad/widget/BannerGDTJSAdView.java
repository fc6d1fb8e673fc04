/*
 * Hosts a banner ad whose content is a JS-driven web view. The constructor replaces whatever the
 * ad's container holds with this view, then builds a web view from the factory, gives it the
 * preloaded script for the ad's position id and loads the landing page URL. onRefresh repeats that
 * same setup. The main-thread handler is only cleared and dropped on destroy.
 */
package com.calrizo.ad.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.calrizo.ad.widget.banneradview.base.BaseBannerAdViewContainer;
import com.calrizo.core.BannerAd;
import com.calrizo.core.config.AspectRatio;
import com.calrizo.core.info.BannerAdInfo;
import com.calrizo.data.cache.GdtJsPreloader;
import com.calrizo.data.model.AdLandingPage;
import com.calrizo.web.CalrizoJsWebView;
import com.calrizo.web.CalrizoWebViewFactory;

public class BannerGDTJSAdView extends BaseBannerAdViewContainer {

    Handler handler = new Handler(Looper.getMainLooper());
    CalrizoJsWebView webView;
    private AdLandingPage adLandingPage;

    public BannerGDTJSAdView(@NonNull BannerAd ad, AspectRatio aspectRatio, AdLandingPage adLandingPage) {
        super(ad, ad.getActivity(), aspectRatio);
        this.adLandingPage = adLandingPage;
        getAd().getContainer().removeAllViews();
        getAd().getContainer().addView(this);
        initWebView();
    }

    private void initWebView() {
        // Each call makes a fresh web view and overwrites the field, so a refresh replaces the old
        // one. bindAdInfo must run after this because it attaches the listener to whichever web
        // view is current.
        webView = CalrizoWebViewFactory.getInstance().createWebView(getAd().getContext(), 1, this);
        webView.setGdtPreJs(GdtJsPreloader.getInstance().getPreJs(getAd().getPosId()));
        webView.loadUrl(adLandingPage.getUrl());
        bindAdInfo(new BannerAdInfo(null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRefresh() {
        initWebView();
    }

    public void bindAdInfo(final BannerAdInfo adInfo) {
        setAdInfo(adInfo);
        getAd().setRenderTimeout(4000);
        webView.setCalrizoTbsWebListener(new WebViewListener(this));
    }

    @Override
    public void onShow() {
        super.onShow();
        // The exposed flag is set only when both the info and its ad data exist, but
        // reportExposure runs either way.
        if (getAdInfo() != null && getAdInfo().getAdData() != null) {
            getAdInfo().getAdData().setExposed(true);
        }
        reportExposure();
    }

    @Override
    public View getClickView() {
        return this;
    }
}
