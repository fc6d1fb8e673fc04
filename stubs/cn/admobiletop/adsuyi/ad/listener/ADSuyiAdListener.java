// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

/** The callbacks every ad type shares, T being the info it hands to them. */
public interface ADSuyiAdListener<T> {
    void onAdExpose(T adInfo);

    void onAdClick(T adInfo);

    void onAdClose(T adInfo);

    void onAdFailed(ADSuyiError error);
}
