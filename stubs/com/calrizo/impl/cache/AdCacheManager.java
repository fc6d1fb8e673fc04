package com.calrizo.impl.cache;

import com.calrizo.base.ad.RewardAd;

/**
 * Stand-in for the ad SDK's loaded-ad cache (the ad core that loads ads is not rebuilt): it holds
 * no ad, so a reward screen plays its video with no ad behind it.
 */
public class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public RewardAd getRewardAd(String key) {
        return null;
    }
}
