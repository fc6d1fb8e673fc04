// Stand-in for the ADSuyi ad SDK (cn.admobiletop.adsuyi), which is not served: no ad is ever
// delivered, so every load ends in the listener's onAdFailed and the app's failure path runs.
package cn.admobiletop.adsuyi.ad.data;

/** A delivered ad; the stand-in delivers none, so nothing implements this. */
public interface ADSuyiAdInfo {
    void release();

    boolean isReleased();
}
