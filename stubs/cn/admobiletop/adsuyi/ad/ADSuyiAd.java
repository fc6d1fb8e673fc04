// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad;

import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiAdListener;

/** What every ad type shares: a listener, a load that reports "no ad", and release. */
public abstract class ADSuyiAd<L extends ADSuyiAdListener<?>> {
    private L listener;
    private boolean released;

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Extra params are ignored in this stub, unlike the ADSuyi SDK, which applies them to its ad
     * requests.
     */
    public void setLocalExtraParams(ADSuyiExtraParams params) {
    }

    public void setOnlySupportPlatform(String platform) {
    }

    public void loadAd(String posId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && !released) {
                listener.onAdFailed(new ADSuyiError(ADSuyiError.NO_AD, "no ad for " + posId));
            }
        });
    }

    public void release() {
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }
}
