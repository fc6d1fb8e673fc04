// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;

public interface ADSuyiSplashAdListener extends ADSuyiAdListener<ADSuyiAdInfo> {
    void onAdReceive(ADSuyiAdInfo adInfo);

    void onADTick(long millisUntilFinished);

    void onAdSkip(ADSuyiAdInfo adInfo);

    void onReward(ADSuyiAdInfo adInfo);
}
