/*
 * Shows a native ad between reader pages using the ADSuyi SDK. loadAd lazily creates one
 * ADSuyiNativeAd with a listener, requests an ad and shows placeholder views. When an ad arrives,
 * the listener builds its view inside adViewGroup, reports success and hides the placeholders.
 * Exposure and click are reported through AdEventReport under one log tag, closing posts an
 * InsertAdClosedEvent on EventBus, and release frees the SDK object.
 */
package com.prirenix.app000005.reader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.prirenix.app000005.reader.nav.InsertAdClosedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

class ReaderInsertAdHolder {

    ViewGroup rootView;
    ViewGroup adViewGroup;
    ImageView adImageView;
    TextView descriptionTextView;
    private final Activity activity;

    /**
     * Created on the first loadAd that gets past the size check and reused afterwards, so its
     * listener and extra params are set only once.
     */
    private ADSuyiNativeAd nativeAd;

    /**
     * Size of the last request; a call with the same width and height returns early. Both start at
     * 0, so a first call with 0 by 0 loads nothing.
     */
    private int lastWidth;
    private int lastHeight;

    /**
     * Tag passed to every AdEventReport call from this holder.
     */
    private final String logTag = "READER-INSER-PAGE";

    /**
     * Inflates the ad page without attaching it to parent and fills the placeholder description
     * with a fixed promotional line.
     */
    public ReaderInsertAdHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;

        int resource = R.layout.reader_view_advertise;
        this.rootView = (ViewGroup) LayoutInflater.from(activity).inflate(resource, parent, false);
        this.adViewGroup = (ViewGroup) rootView.findViewById(R.id.reader_ad_view_group);

        this.descriptionTextView = (TextView) rootView.findViewById(R.id.reader_ad_description_text_view);
        this.descriptionTextView.setText("海量网文神作，极致阅读体验，尽在云页APP");
        this.adImageView = (ImageView) rootView.findViewById(R.id.reader_ad_image_view);
    }

    /**
     * 加载广告
     */
    void loadAd(int background, int width, int height, String adCode) {
        // Applied on every call, before the size check, so a colour change takes effect even when
        // no new ad is requested.
        adViewGroup.setBackgroundColor(background);
        if (width == lastWidth && height == lastHeight) {
            return;
        }
        lastWidth = width;
        lastHeight = height;
        if (nativeAd == null) {
            nativeAd = new ADSuyiNativeAd(activity);

            // Ad width is 335dp; if the conversion yields 0, it falls back to 90% of the screen
            // width, so 1080px gives 972. Height and media size come from measured views, which
            // are 0 if layout has not run yet. They are read only at this first creation.
            int defaultWidth = ScreenUtils.dip2px(activity, 335.0F);
            if (defaultWidth == 0) {
                defaultWidth = (int) (ScreenUtils.getScreenWidth(activity) * 0.9);
            }
            ADSuyiExtraParams params = new ADSuyiExtraParams.Builder()
                    .adSize(new ADSuyiAdSize(defaultWidth, adViewGroup.getMeasuredHeight()))
                    .nativeAdMediaViewSize(new ADSuyiAdSize(adImageView.getMeasuredWidth(), adImageView.getMeasuredHeight()))
                    .nativeAdPlayWithMute(true)
                    .setVideoWithMute(true)
                    .build();
            nativeAd.setLocalExtraParams(params);
            nativeAd.setListener(new ADSuyiNativeAdListener() {
                @Override
                public void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList) {
                    if (adInfoList == null || adInfoList.size() == 0) {
                        return;
                    }
                    // 只处理第一个广告信息
                    ADSuyiNativeAdInfo adInfo = adInfoList.get(0);
                    // An ad already released by the SDK is skipped without reporting success or
                    // hiding the placeholders.
                    if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) return;
                    // Express ads come as a ready-made view that is added to adViewGroup and then
                    // rendered. Feed ads are bound by NativeAdMediaThreeView when they carry a
                    // media view and by NativeAdImageView otherwise.
                    if (adInfo.isNativeExpress()) {
                        if (adInfo instanceof ADSuyiNativeExpressAdInfo) {
                            ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) adInfo;
                            View view = expressAdInfo.getNativeExpressAdView(adViewGroup);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            ADSuyiViewUtil.addAdViewToAdContainer(adViewGroup, view, params);
                            expressAdInfo.render(adViewGroup);
                        }
                    } else {
                        if (adInfo instanceof ADSuyiNativeFeedAdInfo) {
                            ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) adInfo;
                            if (feedAdInfo.hasMediaView()) {
                                new NativeAdMediaThreeView(adViewGroup).bindAd(activity, feedAdInfo);
                            } else {
                                new NativeAdImageView(adViewGroup).bindAd(activity, feedAdInfo);
                            }
                        }
                    }
                    // Reached for any non-released first ad; the placeholders then become
                    // invisible.
                    AdEventReport.reportRequestSuccess(logTag);
                    setAdVisible(false);
                }

                @Override
                public void onAdExpose(ADSuyiAdInfo adInfo) {
                    // The SDK passes the base ADSuyiAdInfo, and the cast assumes it is a native ad
                    // info; the report methods ignore the argument.
                    reportExpose((ADSuyiNativeAdInfo) adInfo);
                }

                @Override
                public void onAdClick(ADSuyiAdInfo adInfo) {
                    reportClick((ADSuyiNativeAdInfo) adInfo);
                }

                @Override
                public void onAdClose(ADSuyiAdInfo adInfo) {
                    postCloseEvent((ADSuyiNativeAdInfo) adInfo);
                }

                @Override
                public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
                }

                @Override
                public void onAdFailed(ADSuyiError error) {
                }

                public void reportExpose(ADSuyiNativeAdInfo adInfo) {
                    AdEventReport.reportShow(logTag);
                }

                public void reportClick(ADSuyiNativeAdInfo adInfo) {
                    AdEventReport.reportClick(logTag);
                }

                public void postCloseEvent(ADSuyiNativeAdInfo adInfo) {
                    // Closing the ad posts on the default EventBus with a new InsertAdClosedEvent.
                    // This holder does not remove the ad view.
                    EventBus.getDefault().post(new InsertAdClosedEvent());
                }
            });
        }
        // Restricts the request to one platform only when that config value is non-empty.
        if (!TextUtils.isEmpty(AppConfig.EMPTY_VALUE)) {
            nativeAd.setOnlySupportPlatform(AppConfig.EMPTY_VALUE);
        }
        // The count argument asks for one ad, matching the listener, which uses only the first.
        // Each request is reported, and the placeholders are shown until an ad arrives.
        nativeAd.loadAd(adCode, 1);
        AdEventReport.reportRequest(logTag);
        setAdVisible(true);
    }

    /**
     * INVISIBLE rather than GONE keeps the placeholders' space, so the layout does not shift. The
     * views are looked up by id under adViewGroup on each call, and any exception, such as a
     * missing id giving null, is caught and printed.
     */
    void setAdVisible(boolean isVisible) {
        try {
            if (null != adViewGroup) {
                adViewGroup.findViewById(R.id.reader_ad_description_text_view).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                adViewGroup.findViewById(R.id.reader_ad_image_view).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                adViewGroup.findViewById(R.id.reader_ad_d_tv).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                adViewGroup.findViewById(R.id.reader_ad_ck_tv).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the SDK object at most once; nativeAd is kept, so isReleased guards repeated calls.
     */
    void release() {
        if (nativeAd != null && !nativeAd.isReleased()) {
            nativeAd.release();
        }
    }
}
