/*
 * Loads and shows rewarded video ads through the ADSuyi SDK for one ad position at a time. Each
 * request, show and click is reported under a page tag, and reward and click events are posted on
 * the default EventBus. showTaskReward always starts a fresh load without showing it.
 * showUnlockReward alternates between loading the ad, whose arrival calls showUnlockReward again
 * to display it, and showing the cached ad info. The needsReload flag couples the two paths:
 * loadRewardAd clears it, and a failed load or a show sets it again.
 */
package com.prirenix.app000005.common.ad;

import android.app.Activity;
import android.util.Log;

import cn.admobiletop.adsuyi.ad.ADSuyiRewardVodAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.prirenix.app000005.common.AdEventReport;

import de.greenrobot.event.EventBus;

public class RewardAdManager {
    private static RewardAdManager instance;

    /**
     * Returns the shared manager, replacing it whenever the requested ad position differs from the
     * current one's; asking for "A", then "B", then "A" builds three instances, and each switch
     * drops the previous loaded ad and flags.
     */
    public static RewardAdManager getInstance(String adPosId) {
        if (instance == null || !adPosId.equals(instance.adPosId)) {
            instance = new RewardAdManager(adPosId);
        }
        return instance;
    }

    private RewardAdManager(String adPosId) {
        this.adPosId = adPosId;
    }

    private final String adPosId;
    private ADSuyiRewardVodAd rewardVodAd;
    private ADSuyiRewardVodAdInfo rewardAdInfo;
    /**
     * True when the next showUnlockReward must request a new ad; false from the start of a load
     * until that ad is shown.
     */
    private boolean needsReload = true;
    /**
     * Tag passed to every AdEventReport call; the listener reads it when each callback fires, so
     * it reflects whichever entry point last set it.
     */
    private String taskPage = "TASK-PAGE-Reward";
    /**
     * Reward callbacks seen since the last load; only the first one produces a RewardResultEvent.
     */
    private int rewardCount = 0;

    /**
     * Starts a load under the task tag without showing it; because the load clears needsReload,
     * the next showUnlockReward displays this ad instead of loading another. Exceptions are
     * printed and swallowed.
     */
    public void showTaskReward(Activity activity, final String value1, final String value2, final String value3) {
        try {
            taskPage = "TASK-PAGE-Reward";
            loadRewardAd(activity, value1, value2, value3, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-phase: with needsReload set it loads, and onAdReceive calls back here, finds the flag
     * cleared and shows the ad; showing sets the flag again so the following call loads anew.
     */
    public void showUnlockReward(Activity activity, final String value1, final String value2, final String value3) {
        try {
            if (needsReload) {
                taskPage = "READER-UNLOCK-CHAPTER-Reward";
                loadRewardAd(activity, value1, value2, value3, true);
            } else {
                needsReload = true;
                // Returns when no ad info has been received; needsReload is already true again, so
                // the next call starts a new load.
                if (rewardAdInfo == null) {
                    return;
                }
                ADSuyiAdUtil.showRewardVodAdConvenient(activity, rewardAdInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new SDK ad object on each call, resets reward counting and registers a listener
     * that captures the given values; the request is reported right after loadAd is issued.
     */
    private void loadRewardAd(Activity activity, final String value1, final String value2, final String value3,
                              final boolean showAfterLoad) {

        // Cleared before the request so that showUnlockReward, re-entered from onAdReceive, takes
        // the show branch.
        needsReload = false;
        rewardVodAd = new ADSuyiRewardVodAd(activity);
        rewardCount = 0;
        rewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
            @Override
            public void onAdReceive(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onAdReceive");
                rewardAdInfo = adSuyiRewardVodAdInfo;
                AdEventReport.reportRequestSuccess(taskPage);
                // Only the unlock path shows automatically; the task path leaves the ad cached in
                // rewardAdInfo.
                if (showAfterLoad) {
                    showUnlockReward(activity, value1, value2, value3);
                }
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                Log.d("ADSuyi", "onAdFailed");
                // Lets the next showUnlockReward retry the load instead of trying to show.
                needsReload = true;
            }

            @Override
            public void onAdExpose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onAdExpose");
                AdEventReport.reportShow(taskPage);
            }

            @Override
            public void onAdClick(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onAdClick");
                AdEventReport.reportClick(taskPage);
                // The posted RewardClickEvent carries no values.
                EventBus.getDefault().post(new RewardClickEvent());
            }

            @Override
            public void onAdClose(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onAdClose");
                // Releases the ad's SDK resources once the user closes it.
                if (adSuyiRewardVodAdInfo != null) {
                    adSuyiRewardVodAdInfo.release();
                }
            }

            @Override
            public void onReward(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onReward");
                // onReward and onVideoComplete add to the same count, so whichever arrives first
                // posts the result (count 1) and the other is ignored (count 2).
                rewardCount++;
                postRewardResult(value1, value2, value3);
            }

            @Override
            public void onVideoCache(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onVideoCache");
            }

            @Override
            public void onVideoComplete(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d("ADSuyi", "onVideoComplete");
                rewardCount++;
                postRewardResult(value1, value2, value3);
            }

            @Override
            public void onVideoError(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo, ADSuyiError adSuyiError) {
                Log.d("ADSuyi", "onVideoError");
            }

        });
        rewardVodAd.loadAd(adPosId);
        AdEventReport.reportRequest(taskPage);
    }

    /**
     * Posts only while the count is at most one, replacing null values with empty strings so
     * subscribers always receive non-null fields.
     */
    private void postRewardResult(final String value1, final String value2, final String value3) {
        if (rewardCount <= 1) {
            RewardResultEvent event = new RewardResultEvent();
            event.value1 = value1 == null ? "" : value1;
            event.value2 = value2 == null ? "" : value2;
            event.value3 = value3 == null ? "" : value3;
            EventBus.getDefault().post(event);
        }
    }
}
