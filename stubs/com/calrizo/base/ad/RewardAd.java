package com.calrizo.base.ad;

/**
 * Stand-in for the ad SDK's reward ad (the ad core is not rebuilt): the callbacks that the reward
 * screen gives a loaded ad. No ad is ever loaded here.
 */
public interface RewardAd {

    Object getAdmNativeRewardAd();

    void onAdExposure();

    void onAdReward();

    void onVideoCompleted();

    void onVideoSkip();

    void onAdClick();

    void onVideoError();
}
