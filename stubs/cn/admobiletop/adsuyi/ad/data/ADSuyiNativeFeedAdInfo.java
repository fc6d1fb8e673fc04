// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.data;

import android.view.View;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeVideoListener;

public interface ADSuyiNativeFeedAdInfo extends ADSuyiNativeAdInfo {
    boolean hasMediaView();

    View getMediaView(ViewGroup container);

    void setVideoListener(ADSuyiNativeVideoListener listener);

    String getIconUrl();

    String getImageUrl();

    String getTitle();

    String getDesc();

    String getCtaText();

    int getPlatformIcon();

    void registerCloseView(View closeView);

    void registerViewForInteraction(ViewGroup root, View... clickViews);
}
