/*
 * Wraps a JS web view in a native express ad whose height follows a fixed aspect ratio. The
 * constructor stores the ratio and the web view, sets the ad info, and adds the native view that
 * NativeBase builds from the web view and the base class's interaction listener. onMeasure fixes
 * the height from the narrowest width measured so far. onResume signals the page after the base
 * resume. The exposure checker watches this whole view until destroy releases it.
 */
package com.calrizo.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calrizo.ad.base.BaseAdView;
import com.calrizo.ad.expose.CalrizoExposeChecker;
import com.calrizo.ad.widget.nativeadview.factory.NativeBase;
import com.calrizo.ad.widget.template.config.NativeViewConfig;
import com.calrizo.core.NativeAd;
import com.calrizo.core.config.AspectRatio;
import com.calrizo.core.info.NativeAdInfo;
import com.calrizo.web.CalrizoJsWebView;

public class NativeExpressGDTJSAdView extends BaseAdView<NativeAd, NativeAdInfo> {

    private CalrizoExposeChecker exposeChecker;
    private int maxWidth;
    private CalrizoJsWebView webView;
    private AspectRatio aspectRatio;

    @Override
    public View getClickView() {
        return NativeExpressGDTJSAdView.this;
    }

    public NativeExpressGDTJSAdView(@NonNull NativeAd ad, @NonNull NativeAdInfo adInfo, @NonNull Context context, @NonNull CalrizoJsWebView webView, AspectRatio aspectRatio) {
        super(ad);
        this.aspectRatio = aspectRatio;
        this.webView = webView;
        setAdInfo(adInfo);
        addNativeContent(context, webView);
    }

    private void addNativeContent(Context context, CalrizoJsWebView webView) {
        addView(NativeBase.create(context, 5, new NativeViewConfig.Builder().setWebView(webView).build(), getAdInfo(), interactionListener)
                .getNativeView());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.loadUrl("javascript:window.TMAdShow = 1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseExposeChecker();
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
        // A released view starts no checker, so a late call after onDestroy cannot create one that
        // is never released.
        if (isReleased()) {
            return;
        }
        exposeChecker = new CalrizoExposeChecker(this, true);
        exposeChecker.startCheck(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(RelativeLayout.getDefaultSize(0, widthMeasureSpec),
                RelativeLayout.getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        // Height scales the smaller of this width and the earlier minimum by a over b, and both
        // specs are then forced to EXACTLY. For example, a 1000 px first pass with a ratio of 9 to
        // 16 gives 562, and a later 1200 px pass keeps 562 while the width grows to 1200.
        int height = (maxWidth != 0 ? Math.min(width, maxWidth) : width) * aspectRatio.a() / aspectRatio.b();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // maxWidth keeps the smallest width seen, with 0 meaning unset. It is updated after the
        // height is computed, so the height uses earlier passes, or this width while unset. For
        // example, widths 1000 then 800 leave 800.
        maxWidth = maxWidth != 0 ? Math.min(width, maxWidth) : width;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
