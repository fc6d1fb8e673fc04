/*
 * Text-only native ad template: it inflates the ad4 layout and leaves bindMedia empty, so only the
 * base class's icon, text and close views get bound.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;

import com.prirenix.app000005.R;

public class NativeAdPlainView extends BaseNativeAdView {

    public NativeAdPlainView(ViewGroup parent) {
        super(parent, R.layout.item_native_ad_native_ad4);
    }

    @Override
    protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
        //此样式没有媒体视图。
    }
}
