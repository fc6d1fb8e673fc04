/*
 * Loads one native ad through the ADSuyi SDK into a container inside the novel detail header, and
 * keeps the placeholder views in step with it. The constructor collects the container and its
 * placeholder views. loadAd releases any earlier ad, sizes and configures a new request, registers
 * a listener, fires the request and shows the placeholders. The listener draws the first ad it
 * receives, either as an express view or through one of two feed view binders, and reports events
 * under a shared log tag. It hides the placeholders on success and hides the whole container when
 * loading or rendering fails.
 */
package com.prirenix.app000005.noveldetail;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AdEventReport;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.reader.NativeAdMediaFourView;
import com.prirenix.app000005.reader.NativeAdPlainView;

import java.util.List;

/**
 * Description: 详情页广告控制
 */
public class NovelDetailAdController {
    /**
     * Host view for the ad: received ad views are added into it, and it is set to GONE when
     * loading or rendering fails.
     */
    ViewGroup adContainer;
    private ADSuyiNativeAd nativeAd;

    TextView descriptionView;
    TextView titleView;
    ImageView imageView;
    View closeView;
    View noticeView;
    /**
     * Label passed to every AdEventReport call, so that request, success, show and click counts
     * for this placement are grouped together.
     */
    private String logTag = "NOVEL-DETAIL";
    private final NovelDetailActivity activity;

    /**
     * Looks up the ad container and the placeholder views inside the given header, so the header
     * must already hold these ids. The description gets fixed promotional text that stays visible
     * until an ad replaces the placeholders.
     */
    public NovelDetailAdController(NovelDetailActivity context, View header) {
        activity = context;
        adContainer = header.findViewById(R.id.detail_ad_view_group);

        descriptionView = (TextView) header.findViewById(R.id.detail_ad_description_tv);
        titleView = (TextView) header.findViewById(R.id.detail_ad_title_tv);
        imageView = (ImageView) header.findViewById(R.id.detail_ad_iv);
        closeView = header.findViewById(R.id.detail_feed_ad_close_iv);
        noticeView = header.findViewById(R.id.detail_ad_notice);

        descriptionView.setText("海量网文神作，极致阅读体验，尽在万读APP");
    }


    void loadAd(String adid) {
        // An empty id means no request is made, and any earlier ad is left untouched.
        if (TextUtils.isEmpty(adid)){
            return;
        }
        // Only one ad is held at a time, so the earlier one is released before its reference is
        // overwritten.
        if (nativeAd != null) {
            nativeAd.release();
        }
        nativeAd = new ADSuyiNativeAd(activity);
        // 设置渲染宽高与播放时的最大宽高
        int width = adContainer.getMeasuredWidth();
        // Before layout the container measures 0 wide, so 95% of the screen width is used instead;
        // a 1080 px screen gives 1026. The measured height is passed on unchanged.
        if (width == 0) {
            width = (int) (ScreenUtils.getScreenWidth(activity) * 0.95);
        }
        ADSuyiExtraParams params = new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(width, adContainer.getMeasuredHeight()))
                .nativeAdPlayWithMute(true)
                .setVideoWithMute(true)
                .build();
        nativeAd.setLocalExtraParams(params);
        nativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> infos) {
                Log.d("ADSuyi", "onAdReceive()");
                // Only the first ad in the list is used, which matches the count of 1 requested
                // below. An empty or missing list leaves the placeholders showing.
                if (infos == null || infos.size() == 0) {
                    return;
                }
                ADSuyiNativeAdInfo adInfo = infos.get(0);
                // An ad that is already released, for example because loadAd ran again before this
                // callback arrived, is not shown.
                if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                    return;
                }
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                if (adInfo.isNativeExpress()) {
                    if (adInfo instanceof ADSuyiNativeExpressAdInfo) {
                        ADSuyiNativeExpressAdInfo nativeExpressAdInfo = (ADSuyiNativeExpressAdInfo) adInfo;
                        // Express ads bring their own layout. The view fills the container's width
                        // and wraps its height, and render is called only after the view has been
                        // inserted into the container.
                        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View adView = nativeExpressAdInfo.getNativeExpressAdView(adContainer);
                        ADSuyiViewUtil.addAdViewToAdContainer(adContainer, adView, lp);
                        nativeExpressAdInfo.render(adContainer);
                    }

                } else {
                    if (adInfo instanceof ADSuyiNativeFeedAdInfo) {
                        ADSuyiNativeFeedAdInfo nativeFeedAdInfo = (ADSuyiNativeFeedAdInfo) adInfo;
                        // Feed ads are drawn by app views: ads with a media view use the media
                        // layout and the rest use the plain layout, both bound into the same
                        // container.
                        if (nativeFeedAdInfo.hasMediaView()) {
                            new NativeAdMediaFourView(adContainer)
                                    .bindAd(activity, nativeFeedAdInfo);
                        } else {
                            new NativeAdPlainView(adContainer)
                                    .bindAd(activity, nativeFeedAdInfo);
                        }
                    }
                }
                //上报广告
                AdEventReport.reportRequestSuccess(logTag);
                // Once an ad is placed, the placeholder views are made invisible but keep their
                // space in the layout.
                setAdViewsVisible(false);
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
                reportExpose((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
                reportClick((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
                handleClose((ADSuyiNativeAdInfo) adSuyiAdInfo);
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                Log.d("ADSuyi", "onAdFailed() - " + adSuyiError);
                // Both a load failure and a render failure remove the container from the layout,
                // so no empty box is left behind.
                if (adContainer != null){
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adSuyiNativeAdInfo, ADSuyiError adSuyiError) {
                Log.d("ADSuyi", "onRenderFailed() - " + adSuyiError);
                if (adContainer != null){
                    adContainer.setVisibility(View.GONE);
                }
            }

            public void reportExpose(ADSuyiNativeAdInfo adInfo) {
                AdEventReport.reportShow(logTag);
            }

            public void reportClick(ADSuyiNativeAdInfo adInfo) {
                AdEventReport.reportClick(logTag);
            }


            // Closing the ad triggers a refresh of the comments on the activity.
            public void handleClose(ADSuyiNativeAdInfo adInfo) {
                activity.refreshComments();
            }
        });

        if (!TextUtils.isEmpty(AppConfig.EMPTY_VALUE)) {
            nativeAd.setOnlySupportPlatform(AppConfig.EMPTY_VALUE);
        }
        // Requests one ad for this id; the results arrive through the listener set above.
        nativeAd.loadAd(adid, 1);
        // 上报广告请求
        AdEventReport.reportRequest(logTag);
        // Placeholders are shown while the request is pending and are hidden again in onAdReceive.
        setAdViewsVisible(true);
    }

    /**
     * 控制广告view显示
     * 广告加载中，显示
     * 广告加载成功时，隐藏
     *
     * @param visible 显示状态
     */
    private void setAdViewsVisible(boolean visible) {
        // Views are looked up by id inside the container rather than through the fields. Any
        // exception, such as one from a view missing from the layout, is only printed and does not
        // propagate to loadAd or the listener.
        try {
            if (adContainer != null) {
                // INVISIBLE is used instead of GONE so the placeholder area keeps its size and the
                // ad slot does not collapse.
                int hideView = visible ? View.VISIBLE : View.INVISIBLE;
                View mainImage = adContainer.findViewById(R.id.detail_ad_iv);
                View descTv = adContainer.findViewById(R.id.detail_ad_description_tv);
                descTv.setVisibility(hideView);
                View noticeTxtView = adContainer.findViewById(R.id.detail_ad_notice);
                noticeTxtView.setVisibility(hideView);
                View titleTxtView = adContainer.findViewById(R.id.detail_ad_title_tv);
                titleTxtView.setVisibility(hideView);
                View closeTxtView = adContainer.findViewById(R.id.detail_feed_ad_close_iv);
                closeTxtView.setVisibility(hideView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
