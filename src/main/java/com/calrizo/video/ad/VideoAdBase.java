/*
 * A video ad that ties one cached video, one player view and playback tracking together. loadCache
 * asks CacheManager whether the video under the default id is cached and obtains a proxy id that
 * then replaces the default id in getAdType and becomes the player source; cache completion,
 * whether found at once or signalled by download progress, fires start trackers once. createView
 * and its overloads all end in createViewWithLayoutParams, which builds the player only on the
 * first call and overrides its callbacks to send VideoReport trackers and notify the listener.
 * release detaches and releases the player and passes this object to CacheManager.removeListener.
 */
package com.calrizo.video.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calrizo.ad.callback.ImageLoadCallback;
import com.calrizo.ad.listener.AdViewProvider;
import com.calrizo.biz.config.PlayConfig;
import com.calrizo.biz.widget.NativeVideoView;
import com.calrizo.download.listener.DownloadListener;
import com.calrizo.video.cache.CacheManager;
import com.calrizo.video.cache.VideoCacheCenter;
import com.calrizo.video.report.ReportBase;
import com.calrizo.video.report.VideoReport;

import java.io.File;
import java.util.List;

public class VideoAdBase extends AdData implements AdViewProvider, DownloadListener {

    /**
     * Id used as the ad type and player source until loadCache stores a non-empty proxy id.
     */
    protected String defaultId;
    protected long startOffset;
    protected long duration;
    /**
     * Proxy id from CacheManager; null until loadCache runs, and doubles as the pos id, so
     * getAdType switches to it once it is non-empty.
     */
    private String cacheId;
    /**
     * Null means no volume was set; passed unchanged to the player constructor.
     */
    private Integer volume;
    private NativeVideoView videoView;
    /**
     * Guards onCacheComplete so start trackers and the cache notification happen at most once per
     * object.
     */
    private boolean reported;
    /**
     * Read live by the player callbacks, but also handed to the player constructor, which receives
     * only the value set before the first view creation.
     */
    private ImageLoadCallback adEventListener;
    /**
     * Object-wide autoplay setting, default true, passed to the player alongside the per-call
     * autoPlay argument; the value is copied at construction, so changing it afterwards does not
     * reach an existing view.
     */
    private boolean autoPlay = true;

    // Reports the start trackers once, after the video has been fully cached
    private void onCacheComplete() {
        // Both loadCache and onDownloadProgress can land here, so the flag is set before any
        // reporting to make a second arrival return at once.
        if (reported) {
            return;
        }
        reported = true;
        if (report != null && report instanceof VideoReport) {
            ((VideoReport) report).reportStart(getStartTrackers());
        }
        // The cache center entry under this ad's request key, if any, is told the video is cached;
        // with no entry nothing more happens.
        if (VideoCacheCenter.getInstance().getVideoAd(getRequestKey()) != null) {
            VideoCacheCenter.getInstance().getVideoAd(getRequestKey()).notifyCached();
        }
    }

    @Override
    protected ReportBase createReport() {
        VideoReport videoReport = new VideoReport();
        return videoReport;
    }

    @Override
    public View createView(Context context) {
        return createViewWithFlag(context, true);
    }

    @Override
    public void setAdListener(ImageLoadCallback adEventListener) {
        this.adEventListener = adEventListener;
    }

    /**
     * Only a finished download counts: progress 99 is ignored and 100 or more calls
     * onCacheComplete, and only when the url equals getAdType, which is the proxy id once
     * loadCache has stored one and the default id before.
     */
    @Override
    public void onDownloadProgress(File file, String url, int progress) {
        if (progress >= 100 && url != null && url.equals(getAdType())) {
            onCacheComplete();
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // No effect before a view has been created; the same holds for pauseVideo and resumeVideo.
        if (videoView != null) {
            videoView.checkPlayback(fullScreen);
        }
    }

    /**
     * All tracker getters below return null when no trackers object is set, and otherwise the list
     * after bid price substitution.
     */
    public List<String> getStartTrackers() {
        if (trackers != null) {
            return trackers.getStartTrackers();
        }
        return null;
    }

    public List<String> getQuartileStartTrackers() {
        if (trackers != null) {
            return trackers.getQuartileStartTrackers();
        }
        return null;
    }

    public List<String> getFirstQuartileTrackers() {
        if (trackers != null) {
            return trackers.getFirstQuartileTrackers();
        }
        return null;
    }

    public List<String> getMidpointTrackers() {
        if (trackers != null) {
            return trackers.getMidpointTrackers();
        }
        return null;
    }

    public List<String> getThirdQuartileTrackers() {
        if (trackers != null) {
            return trackers.getThirdQuartileTrackers();
        }
        return null;
    }

    public List<String> getCompleteTrackers() {
        if (trackers != null) {
            return trackers.getCompleteTrackers();
        }
        return null;
    }

    public List<String> getPauseTrackers() {
        if (trackers != null) {
            return trackers.getPauseTrackers();
        }
        return null;
    }

    public List<String> getResumeTrackers() {
        if (trackers != null) {
            return trackers.getResumeTrackers();
        }
        return null;
    }

    public List<String> getErrorTrackers() {
        if (trackers != null) {
            return trackers.getErrorTrackers();
        }
        return null;
    }

    public List<String> getPlayTrackers() {
        if (trackers != null) {
            return trackers.getPlayTrackers();
        }
        return null;
    }

    public List<String> getCloseTrackers() {
        if (trackers != null) {
            return trackers.getCloseTrackers();
        }
        return null;
    }

    public List<String> getSkipTrackers() {
        if (trackers != null) {
            return trackers.getSkipTrackers();
        }
        return null;
    }

    public List<String> getImpressionTrackers() {
        if (trackers != null) {
            return trackers.getImpressionTrackers();
        }
        return null;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The cast throws ClassCastException if the report is not a VideoReport; a null report returns
     * null.
     */
    public VideoReport getVideoReport() {
        return (VideoReport) report;
    }

    public void loadCache() {
        // Runs only while no proxy id is held; the cached check uses the default id, and a null
        // result from getProxyUrl leaves cacheId null so a later call tries again.
        if (cacheId == null) {
            if (CacheManager.getInstance().isCached(getAdType())) {
                onCacheComplete();
            }
            // This object is passed as the DownloadListener; release later hands the same object
            // to removeListener.
            cacheId = CacheManager.getInstance().getProxyUrl(getAdType(), this);
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pauseCurrentVideo();
        }
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.resumePlayback();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void release() {
        // The view is removed from its parent, if it has one, before the player is released; the
        // listener removal and base release run even when no view was ever created.
        if (videoView != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            videoView.releaseVideo();
        }
        CacheManager.getInstance().removeListener(this);
        super.release();
    }

    /**
     * Example: with defaultId "v1" and no proxy yet this returns "v1"; after loadCache stores
     * proxy "p1" it returns "p1"; an empty proxy string falls back to "v1".
     */
    @Override
    public String getAdType() {
        if (!TextUtils.isEmpty(cacheId)) {
            return getPosId();
        }
        return defaultId;
    }

    @Override
    public String getPosId() {
        return cacheId;
    }

    /**
     * Uses PlayConfig.DEFAULT_STYLE and a margin of 0; createView calls this with autoPlay true.
     */
    @Override
    public View createViewWithFlag(Context context, boolean autoPlay) {
        return createViewWithFlagStyleAndMargin(context, autoPlay, PlayConfig.DEFAULT_STYLE, 0);
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    /**
     * This overload and the margin one pass null layout params to createViewWithLayoutParams.
     */
    @Override
    public View createViewWithFlagAndStyle(Context context, boolean autoPlay, int style) {
        return createViewWithLayoutParams(context, autoPlay, style, null, 0);
    }

    @Override
    public View createViewWithFlagStyleAndMargin(Context context, boolean autoPlay, int style, int margin) {
        return createViewWithLayoutParams(context, autoPlay, style, null, margin);
    }

    @Override
    public View createViewWithLayoutParams(Context context, boolean autoPlay, int style, ViewGroup.LayoutParams layoutParams, int margin) {

        // The player is built once; later calls return the existing view and ignore their context,
        // style, margin and layout arguments.
        if (videoView == null) {
            // loadCache runs first so the player can be given the proxy id rather than the default
            // id when one is obtained.
            loadCache();
            videoView = new NativeVideoView(context, getAdId(), cacheId != null ? cacheId : defaultId, autoPlay, margin, style, adEventListener, layoutParams, volume, this.autoPlay) {
                @Override
                public void onVideoPlay() {
                    super.onVideoPlay();
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportPlay(getPlayTrackers());
                    }
                    if (adEventListener != null) {
                        adEventListener.onVideoPlay(VideoAdBase.this);
                    }
                }

                @Override
                public void onVideoResume(int percent) {
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportResume(getResumeTrackers());
                    }
                    if (adEventListener != null) {
                        adEventListener.onVideoResume(VideoAdBase.this);
                    }
                }

                @Override
                public void onVideoPause(int percent) {
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportPause(getPauseTrackers());
                    }
                    if (adEventListener != null) {
                        adEventListener.onVideoPause(VideoAdBase.this);
                    }
                }

                // Errors send error trackers only; no listener method is called.
                @Override
                public void onVideoError() {
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportError(getErrorTrackers());
                    }
                }

                // Each start callback sends start and quartile-start trackers, separately from the
                // once-only start report in onCacheComplete.
                @Override
                public void onVideoStart(long timestamp) {
                    super.onVideoStart(timestamp);
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportStart(getStartTrackers());
                        ((VideoReport) report).reportQuartileStart(getQuartileStartTrackers());
                    }
                }

                @Override
                public void onVideoComplete(int percent) {
                    super.onVideoComplete(percent);
                    if (report != null && report instanceof VideoReport) {
                        ((VideoReport) report).reportComplete(getCompleteTrackers(), percent);
                    }
                    if (adEventListener != null) {
                        adEventListener.onVideoComplete(VideoAdBase.this);
                    }
                }

                @Override
                public void onVideoShow() {
                    super.onVideoShow();
                    if (adEventListener != null) {
                        adEventListener.onVideoShow(VideoAdBase.this);
                    }
                }

                @Override
                public void onVideoProgress(int currentPosition, int duration) {
                    super.onVideoProgress(currentPosition, duration);

                    // Both values must be positive; a zero duration would otherwise make the float
                    // division yield Infinity, which would pass the 0.75 test.
                    if (currentPosition > 0 && duration > 0 && report != null && report instanceof VideoReport) {
                        float percent = (float) currentPosition / duration;
                        // Only the highest band reached is reported per callback: position 3000 of
                        // 10000 gives 0.3 and the first quartile, 6000 the midpoint, 8000 the
                        // third quartile, and 2000 nothing.
                        if (percent >= 0.75f) {
                            ((VideoReport) report).reportThirdQuartile(getThirdQuartileTrackers(), currentPosition);
                        } else if (percent >= 0.5f) {
                            ((VideoReport) report).reportMidpoint(getMidpointTrackers(), currentPosition);
                        } else if (percent >= 0.25f) {
                            ((VideoReport) report).reportFirstQuartile(getFirstQuartileTrackers(), currentPosition);
                        }
                    }
                }
            };
        }

        return videoView;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    /**
     * Fills one VideoAdBase directly and returns that same instance from build; unlike
     * ExpressVideoAd.Builder it has no duration setter, so duration stays 0.
     */
    static public class Builder {
        private VideoAdBase videoAd;

        public Builder() {
            videoAd = new VideoAdBase();
        }

        public Builder setStartOffset(long startOffset) {
            videoAd.startOffset = startOffset;
            return this;
        }

        public Builder setDefaultId(String defaultId) {
            videoAd.defaultId = defaultId;
            return this;
        }

        public Builder setExtraText(String extraText) {
            videoAd.extraText = extraText;
            return this;
        }

        public Builder setAdSource(String adSource) {
            videoAd.adSource = adSource;
            return this;
        }

        public Builder setTitle(String title) {
            videoAd.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            videoAd.imageUrl = imageUrl;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            videoAd.clickUrl = clickUrl;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            videoAd.reportUrl = reportUrl;
            return this;
        }

        public Builder setActiveRecord(String activeRecord) {
            videoAd.activeRecord = activeRecord;
            return this;
        }

        public Builder setOpenAppSettings(String openAppSettings) {
            videoAd.openAppSettings = openAppSettings;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            videoAd.extraInfo = extraInfo;
            return this;
        }

        public Builder setSortOrder(int sortOrder) {
            videoAd.sortOrder = sortOrder;
            return this;
        }

        public Builder setTrackers(AdTrackers trackers) {
            videoAd.trackers = trackers;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            videoAd.urls = urls;
            return this;
        }

        public Builder setWidth(int width) {
            videoAd.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            videoAd.height = height;
            return this;
        }

        public Builder setBottomMargin(int bottomMargin) {
            videoAd.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setPadding(int padding) {
            videoAd.padding = padding;
            return this;
        }

        public Builder setMargin(int margin) {
            videoAd.margin = margin;
            return this;
        }

        public Builder setLabel(AdLabel label) {
            videoAd.label = label;
            return this;
        }

        public Builder setAction(AdAction action) {
            videoAd.action = action;
            return this;
        }

        public Builder setStyle(int style) {
            videoAd.style = style;
            return this;
        }

        public Builder setTag(String tag) {
            videoAd.tag = tag;
            return this;
        }

        public Builder setExtraTag(String extraTag) {
            videoAd.extraTag = extraTag;
            return this;
        }

        public Builder setExtraUrls(List<String> extraUrls) {
            videoAd.extraUrls = extraUrls;
            return this;
        }

        public Builder setSkipEnabled(boolean skipEnabled) {
            videoAd.skipEnabled = skipEnabled;
            return this;
        }

        public VideoAdBase build() {
            return videoAd;
        }
    }
}
