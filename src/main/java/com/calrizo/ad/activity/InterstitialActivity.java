/*
 * Shows an interstitial ad whose info, controller and presenter are looked up by key in
 * AdManagerRegistry. startInterstitial chooses the landscape subclass or this class from the
 * orientation. afterInit, the last step of BaseActivity's onCreate, builds an InterstitialAdView
 * and adds the view that InterstitialViewFactory wraps around it to the container. Closing
 * notifies the controller and finishes the page. onDestroy removes the registry entry and releases
 * all three objects. The back key is ignored.
 */
package com.calrizo.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

import com.calrizo.ad.InterstitialController;
import com.calrizo.ad.entity.AdInfo;
import com.calrizo.ad.presenter.InterstitialAdPresenter;
import com.calrizo.ad.widget.InterstitialAdView;
import com.calrizo.biz.utils.ImmersiveUtils;
import com.calrizo.core.listener.ClickHandler;
import com.calrizo.core.manager.AdManagerRegistry;
import com.calrizo.core.manager.InterstitialViewFactory;
import com.calrizo.ui.ids.InterstitialIds;

/**
 * 插屏广告界面
 */
public class InterstitialActivity extends BaseActivity {

    private FrameLayout container;
    private String adKey;
    private AdInfo adInfo;
    private InterstitialController ad;
    private InterstitialAdView adView;
    private InterstitialAdPresenter adData;


    /**
     * Only ORIENTATION_LANDSCAPE selects the landscape activity; any other value gets the portrait
     * one.
     */
    public static void startInterstitial(Context context, String adKey, int orientation) {
        Intent intent;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            intent = new Intent(context, LandscapeInterstitialActivity.class);
        } else {
            intent = new Intent(context, InterstitialActivity.class);
        }
        intent.putExtra("AD_KEY", adKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        try {
            // Any failure to make the window immersive is ignored so that the ad still shows.
            ImmersiveUtils.setImmersive(this);
        } catch (Exception e) {

        }
        container = findViewById(InterstitialIds.container);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        try {
            adKey = getIntent().getStringExtra("AD_KEY");
            adInfo = AdManagerRegistry.getInstance().getAdInfo(adKey);
            ad = AdManagerRegistry.getInstance().getController(adKey);
            adData = AdManagerRegistry.getInstance().getPresenter(adKey);
            // All three registry entries are needed; if any one is missing the page closes without
            // adding a view.
            if (adInfo == null || ad == null || adData == null) {
                finish();
                return;
            }
            adView = new InterstitialAdView(ad, adData, adInfo, isLandscape(), new ClickHandler() {
                @Override
                public void onClicked(View v) {
                    if (ad != null) {
                        if (adData != null && adData.getAdView() != null) {
                            adData.getAdView().setClosed(true);
                            if (adView != null) {
                                adView.onClose();
                            }
                        }
                        ad.onAdClose(adData);
                    }
                    finish();
                    finish();
                }
            }, adData.getShowConfig());
            // Skipping stays allowed unless the presenter's ad data disables it.
            boolean disableSkip = false;
            if (adData.getAdData() != null) {
                disableSkip = adData.getAdData().isSkipDisabled();
            }
            String adId = "";
            if (ad != null) {
                adId = ad.getAdPosId();
            }
            View view = InterstitialViewFactory.getInstance().createView(adId, adKey, "interstitial", adView, disableSkip);
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registry entry goes first so the key no longer resolves; then the view, controller
        // and presenter are released and nulled.
        AdManagerRegistry.getInstance().remove(adKey);
        if (adView != null) {
            adView.release();
            adView = null;
        }
        adInfo = null;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        if (adData != null) {
            adData.release();
            adData = null;
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected int getLayoutId() {
        return InterstitialIds.layout;
    }

    /**
     * Returns false here; the landscape subclass overrides it, and the value is passed to
     * InterstitialAdView.
     */
    protected boolean isLandscape() {
        return false;
    }
}
