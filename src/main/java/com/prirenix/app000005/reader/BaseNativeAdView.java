/*
 * Base for native feed ad templates. The constructor inflates a layout chosen by the subclass,
 * finds the shared icon, title, description, call-to-action, platform icon and close views, and
 * puts the root into the parent in place of any child with the suyi_native_ad_view id. bindAd
 * fills those views from an ADSuyiNativeFeedAdInfo. It calls the subclass's bindMedia for the
 * media area before the text and icons, then registers the close and interaction views with the ad
 * object.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener;

import com.prirenix.app000005.R;

public abstract class BaseNativeAdView {

    /**
     * Inflated layout root; subclasses look up their own media views in it after the super
     * constructor returns.
     */
    protected final View rootView;//广告视图根布局
    private final ViewGroup adContainer;//广告容器
    private final ImageView iconView;//图标
    private final ImageView adTargetView;//小icon
    private final TextView titleView;//标题
    private final TextView descView;//描述
    private final TextView adTypeView;//行动点
    private final ImageView closeView;//关闭按钮

    /**
     * Inflating with attachToRoot false gives the root the parent's layout params without adding
     * it, so older matching children can be removed first and the root is added exactly once.
     */
    public BaseNativeAdView(ViewGroup parent, int layoutId) {
        rootView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        adContainer = rootView.findViewById(R.id.rlAdContainer);
        iconView = rootView.findViewById(R.id.ivIcon);
        adTargetView = rootView.findViewById(R.id.ivAdTarget);
        titleView = rootView.findViewById(R.id.tvTitle);
        descView = rootView.findViewById(R.id.tvDesc);
        adTypeView = rootView.findViewById(R.id.tvAdType);
        closeView = rootView.findViewById(R.id.ivClose);

        final int childCount = parent.getChildCount();
        // Walks backward so removing a child does not shift the indexes still to be visited. For
        // example, with matches at 1 and 3, removing 3 first leaves index 1 where it was.
        for (int i = childCount - 1; i >= 0; i--) {
            final View view = parent.getChildAt(i);
            if (view.getId() == R.id.suyi_native_ad_view) {
                parent.removeViewAt(i);
            }
        }
        parent.addView(rootView);
    }

    /**
     * Registration of the close and interaction views comes after every view has been filled with
     * this ad's content.
     */
    public void bindAd(Context context, ADSuyiNativeFeedAdInfo adInfo) {
        // Each SDK video callback is forwarded to the listener's own handler method, with the info
        // cast to ADSuyiNativeAdInfo.
        adInfo.setVideoListener(new ADSuyiNativeVideoListener() {
            @Override
            public void onVideoComplete(ADSuyiAdInfo adSuyiAdInfo) {
                onVideoCompleted((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onVideoError(ADSuyiAdInfo adSuyiAdInfo, ADSuyiError adSuyiError) {
                onVideoFailed((ADSuyiNativeAdInfo) adSuyiAdInfo, adSuyiError);
            }

            @Override
            public void onVideoLoad(ADSuyiAdInfo adSuyiAdInfo) {
                onVideoReady((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onVideoPause(ADSuyiAdInfo adSuyiAdInfo) {
                onVideoPaused((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onVideoStart(ADSuyiAdInfo adSuyiAdInfo) {
                onVideoStarted((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            public void onVideoReady(ADSuyiNativeAdInfo nativeAd) {
            }

            public void onVideoFailed(ADSuyiNativeAdInfo nativeAd, ADSuyiError adError) {
            }

            public void onVideoStarted(ADSuyiNativeAdInfo nativeAd) {
            }

            public void onVideoPaused(ADSuyiNativeAdInfo nativeAd) {
            }

            public void onVideoCompleted(ADSuyiNativeAdInfo nativeAd) {
            }
        });

        //绑定广告。
        bindMedia(context, adInfo);

        // A square icon view gets the icon URL, and any other shape gets the image URL. A view not
        // yet laid out has width and height both 0, so it counts as square.
        if (iconView != null) {
            if(iconView.getWidth()==iconView.getHeight()) {
                com.bumptech.glide.Glide.with(context)
                        .load(adInfo.getIconUrl())
                        .into(iconView);
            }else{
                com.bumptech.glide.Glide.with(context)
                        .load(adInfo.getImageUrl())
                        .into(iconView);
            }
        }
        if (titleView != null) {
            titleView.setText(adInfo.getTitle());
        }
        if (descView != null) {
            descView.setText(adInfo.getDesc());
        }
        //行动点
        adTypeView.setText(adInfo.getCtaText());
        adTargetView.setImageResource(adInfo.getPlatformIcon());

        //设置关闭按钮
        adInfo.registerCloseView(closeView);
        adInfo.registerViewForInteraction((ViewGroup)rootView, adContainer, adTypeView);
    }

    /**
     * 绑定广告媒体视图
     */
    protected abstract void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo);

}
