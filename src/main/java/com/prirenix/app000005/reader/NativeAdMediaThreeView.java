/*
 * Native ad template that hosts the SDK's media view in the media3 layout. bindMedia gets the
 * media view for flMediaContainer from the ad and places it there, while the base class binds the
 * icons, text and close button.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.prirenix.app000005.R;

public class NativeAdMediaThreeView extends BaseNativeAdView {

    private final FrameLayout mediaContainer;

    public NativeAdMediaThreeView(ViewGroup parent) {
        super(parent, R.layout.item_native_ad_native_ad_media3);
        mediaContainer = rootView.findViewById(R.id.flMediaContainer);
    }

    @Override
    protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
        View mediaView = adInfo.getMediaView(mediaContainer);
        // The media fills the container's width, and its own measured height decides the height of
        // the container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaView,layoutParams);
    }
}
