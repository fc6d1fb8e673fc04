// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad;

import android.content.Context;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

public class ADSuyiNativeAd extends ADSuyiAd<ADSuyiNativeAdListener> {
    public ADSuyiNativeAd(Context context) {
    }

    /**
     * count is ignored here; the SDK asks for that many ads.
     */
    public void loadAd(String posId, int count) {
        loadAd(posId);
    }
}
