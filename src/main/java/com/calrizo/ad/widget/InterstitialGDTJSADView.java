/*
 * Lays out an interstitial ad around an already built JS web view, with a close button pinned to
 * its top-right corner, and tracks its exposure. The constructor stores the info, listener and
 * aspect ratio, then layoutContent sizes the content and starts the exposure check on the web
 * view. show reports exposure and hands this view to the ad for display. The close listener can be
 * attached later and can also be fired from code through onCloseClick. onDestroy clears the stored
 * references, so show does nothing afterwards.
 */
package com.calrizo.ad.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calrizo.R;
import com.calrizo.ad.base.BaseAdView;
import com.calrizo.ad.expose.CalrizoExposeChecker;
import com.calrizo.core.InterstitialAd;
import com.calrizo.core.config.AspectRatio;
import com.calrizo.core.info.InterstitialAdInfo;
import com.calrizo.core.listener.AdActionListener;
import com.calrizo.utils.DensityUtil;
import com.calrizo.web.CalrizoJsWebView;

public class InterstitialGDTJSADView extends BaseAdView<InterstitialAd, InterstitialAdInfo> {

    private ImageView closeButton;
    private View.OnClickListener closeClickListener;
    private CalrizoExposeChecker exposeChecker;
    private InterstitialAdInfo adInfo;
    private AdActionListener adListener;
    private CalrizoJsWebView webView;
    private AspectRatio aspectRatio;

    public InterstitialGDTJSADView(@NonNull InterstitialAd ad, @NonNull InterstitialAdInfo adInfo, @NonNull CalrizoJsWebView webView, AdActionListener adListener, @NonNull AspectRatio aspectRatio) {
        super(ad);
        this.webView = webView;
        this.adInfo = adInfo;
        this.adListener = adListener;
        this.aspectRatio = aspectRatio;
        setAdInfo(adInfo);
        layoutContent(webView);
    }

    private void layoutContent(final CalrizoJsWebView webView) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int ten_dp = DensityUtil.dp2px(20);
        // Content width is the screen width less 20 dp, and the height scales that width by a over
        // b, multiplying before dividing to keep integer precision. For example, 1080 px wide with
        // 60 px for 20 dp gives 1020, and a ratio of 9 to 16 gives 9180 / 16 = 573.
        int height = (screenWidth - ten_dp) * aspectRatio.a() / aspectRatio.b();

        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(screenWidth - ten_dp, height);
        RelativeLayout content = new RelativeLayout(getContext());
        content.setLayoutParams(webLayoutParams);
        content.addView(webView);
        addView(content);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout closeLayout = new FrameLayout(getContext());
        closeLayout.setBackgroundColor(Color.WHITE);
        // The white frame holding the close icon sits at the content's top-right corner, with the
        // icon inset 5 dp from its top and right.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.setLayoutParams(closeParams);

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.calrizo_icon_round_close);
        imageParams.rightMargin = imageParams.topMargin = DensityUtil.dp2px(5);
        closeButton.setLayoutParams(imageParams);

        closeLayout.addView(closeButton);
        content.addView(closeLayout);
        // 开始曝光检测
        startExposeCheck();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // Sets a page-side flag through a javascript: URL before the base resume runs.
            webView.loadUrl("javascript:window.TMAdShow = 1");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adInfo = null;
        adListener = null;
        releaseExposeChecker();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        closeButton = null;
        aspectRatio = null;
    }

    @Override
    public View getClickView() {
        return InterstitialGDTJSADView.this;
    }

    @Override
    public void releaseExposeChecker() {
        if (exposeChecker != null) {
            exposeChecker.release();
            exposeChecker = null;
        }
    }

    @Override
    public void startExposeCheck() {
        exposeChecker = new CalrizoExposeChecker(this, true);
        exposeChecker.startCheck(webView);
    }

    public void show() {
        // Both references are cleared in onDestroy, so a destroyed view, or one built with a null
        // listener, is never shown.
        if (adInfo == null || adListener == null) return;
        reportExposure();
        getAd().showAdView(this, adInfo);
    }

    public void onCloseClick() {
        if (closeClickListener != null) {
            // Passes the close button as the clicked view, so the listener gets the same argument
            // as a real tap.
            closeClickListener.onClick(closeButton);
        }
    }

    public void setCloseClickListener(final View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
        // closeButton is null only after onDestroy, and then the listener is stored but not
        // attached to any view.
        if (closeButton != null) {
            closeButton.setOnClickListener(closeClickListener);
        }
    }
}
