/*
 * Wraps an ad whose view is a prebuilt template: no config views are bound, and getNativeView
 * renders the ad info's template view and returns that same view.
 */
package com.calrizo.ad.widget.nativeadview.factory;

import android.content.Context;
import android.view.View;

import com.calrizo.ad.widget.template.config.NativeViewConfig;
import com.calrizo.bean.ad.NativeAdInfo;

public class NativeTemplateGDTJSView extends NativeBase {

    public NativeTemplateGDTJSView(Context context, NativeViewConfig config, NativeAdInfo adInfo) {
        super(context, config, adInfo);
    }

    @Override
    public void setConfigView() {
    }

    @Override
    public View getNativeView() {
        // Render runs on every call, before the view is handed back, so each caller gets the
        // template after a render.
        nativeAdInfo.getTemplateView().render();
        return nativeAdInfo.getTemplateView();
    }
}
