// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiNativeVideoListener {
    void onVideoLoad(ADSuyiAdInfo adInfo);

    void onVideoStart(ADSuyiAdInfo adInfo);

    void onVideoPause(ADSuyiAdInfo adInfo);

    void onVideoComplete(ADSuyiAdInfo adInfo);

    void onVideoError(ADSuyiAdInfo adInfo, ADSuyiError error);
}
