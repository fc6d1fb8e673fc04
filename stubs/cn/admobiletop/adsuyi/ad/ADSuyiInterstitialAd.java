// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAd extends ADSuyiAd<ADSuyiInterstitialAdListener> {
    public ADSuyiInterstitialAd(Activity activity) {
    }
}
