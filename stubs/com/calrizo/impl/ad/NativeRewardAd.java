package com.calrizo.impl.ad;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the ad SDK's native reward ad (the ad core is not rebuilt): its download details,
 * tracker lists and tracker reports as the reward screen reads them. No ad is ever loaded here.
 */
public interface NativeRewardAd {

    Object getDownloadInfo();

    String getAppDetails();

    void readyTouch(View view);

    Tracker getTracker();

    List<String> getVideoStartTrackers();

    List<String> getVideoPlayTrackers();

    List<String> getVideoPauseTrackers();

    List<String> getFirstQuartileTrackers();

    List<String> getMidpointTrackers();

    List<String> getThirdQuartileTrackers();

    List<String> getVideoCompleteTrackers();

    List<String> getVideoEndTrackers();

    List<String> getVideoClickTrackers();

    List<String> getVideoErrorTrackers();

    List<String> getMuteTrackers();

    List<String> getUnmuteTrackers();

    interface Tracker {

        void reportExposure(View view, NativeRewardAd ad);

        void reportClick(View view, NativeRewardAd ad);

        void reportVideoStart(List<String> urls);

        void reportVideoPlay(List<String> urls);

        void reportVideoPause(List<String> urls);

        void reportFirstQuartile(List<String> urls, int position);

        void reportMidpoint(List<String> urls, int position);

        void reportThirdQuartile(List<String> urls, int position);

        void reportVideoComplete(List<String> urls, int position);

        void reportVideoEnd(List<String> urls);

        void reportVideoClick(List<String> urls);

        void reportVideoError(List<String> urls);

        void reportMute(List<String> urls, int position);

        void reportUnmute(List<String> urls, int position);
    }
}
