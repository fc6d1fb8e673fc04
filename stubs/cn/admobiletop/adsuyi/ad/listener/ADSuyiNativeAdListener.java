// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.listener;

import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiNativeAdListener extends ADSuyiAdListener<ADSuyiAdInfo> {
    void onAdReceive(List<ADSuyiNativeAdInfo> adInfoList);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);
}
