/*
 * Native ad template that hosts the SDK's media view in the media4 layout. bindMedia asks the ad
 * for a media view for flMediaContainer and adds it to that container, while the base class binds
 * the text, icons and close button.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.prirenix.app000005.R;

public class NativeAdMediaFourView extends BaseNativeAdView {

    private final FrameLayout mediaContainer;

    public NativeAdMediaFourView(ViewGroup parent) {
        super(parent, R.layout.item_native_ad_native_ad_media4);
        mediaContainer = rootView.findViewById(R.id.flMediaContainer);
    }

    @Override
    protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
        View mediaView = adInfo.getMediaView(mediaContainer);
        // Match-parent width makes the media span the container horizontally. Wrap-content height
        // lets the media view's own height set how tall the container gets.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaView,layoutParams);
    }
}
