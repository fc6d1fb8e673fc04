/*
 * A video ad that builds a FeedReport as its report and sends impression trackers when the display
 * mode is set, inheriting caching, view creation and playback tracking from VideoAdBase.
 * FeedReport must be a VideoReport subtype, since getFeedReport's result is stored in a
 * VideoReport variable, so when the report is a FeedReport the base class's instanceof VideoReport
 * checks pass and playback events are reported through it. onRecycle re-runs the cache lookup, and
 * the nested Builder fills inherited fields on a single instance.
 */
package com.calrizo.video.ad;

import com.calrizo.ad.listener.AdViewRenderer;
import com.calrizo.video.report.FeedReport;
import com.calrizo.video.report.ReportBase;
import com.calrizo.video.report.VideoReport;

import java.util.List;

public class ExpressVideoAd extends VideoAdBase implements AdViewRenderer {

    private String cacheId;

    /**
     * Returning a FeedReport here is what lets getFeedReport's cast succeed, provided the
     * inherited report field holds the object this method builds.
     */
    @Override
    protected ReportBase createReport() {
        FeedReport report = new FeedReport();
        return report;
    }

    /**
     * Forwards the mode with the impression list after bid price substitution; a null report skips
     * reporting, while a report of another type makes the cast in getFeedReport throw
     * ClassCastException.
     */
    @Override
    public void setDisplayMode(int mode) {
        VideoReport videoReport = getFeedReport();
        if (videoReport != null) {
            videoReport.reportImpression(getImpressionTrackers(), mode);
        }
    }

    public String getCacheId() {
        return cacheId;
    }

    /**
     * Null when no trackers were set; otherwise the end list after bid price substitution.
     */
    public List<String> getEndTrackers() {
        if (trackers != null) {
            return trackers.getEndTrackers();
        }
        return null;
    }

    public FeedReport getFeedReport() {
        return (FeedReport) report;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Re-runs loadCache, which only acts while no proxy id is held, so a recycled ad that already
     * has one keeps it and does not send start trackers again.
     */
    @Override
    public void onRecycle() {
        loadCache();
    }

    /**
     * Builds an ExpressVideoAd the same way VideoAdBase.Builder builds its type, and additionally
     * offers setDuration, which that builder lacks.
     */
    public static class Builder {
        private ExpressVideoAd expressVideoAd;

        public Builder() {
            expressVideoAd = new ExpressVideoAd();
        }

        public Builder setStartOffset(long startOffset) {
            expressVideoAd.startOffset = startOffset;
            return this;
        }

        public Builder setDefaultId(String defaultId) {
            expressVideoAd.defaultId = defaultId;
            return this;
        }

        /**
         * Duration is stored as given and read back through getDuration; the player's progress
         * callback works from its own duration argument instead.
         */
        public Builder setDuration(long duration) {
            expressVideoAd.duration = duration;
            return this;
        }

        public Builder setExtraText(String extraText) {
            expressVideoAd.extraText = extraText;
            return this;
        }

        public Builder setAdSource(String adSource) {
            expressVideoAd.adSource = adSource;
            return this;
        }

        public Builder setTitle(String title) {
            expressVideoAd.title = title;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            expressVideoAd.imageUrl = imageUrl;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            expressVideoAd.clickUrl = clickUrl;
            return this;
        }

        public Builder setReportUrl(String reportUrl) {
            expressVideoAd.reportUrl = reportUrl;
            return this;
        }

        public Builder setActiveRecord(String activeRecord) {
            expressVideoAd.activeRecord = activeRecord;
            return this;
        }

        public Builder setOpenAppSettings(String openAppSettings) {
            expressVideoAd.openAppSettings = openAppSettings;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            expressVideoAd.extraInfo = extraInfo;
            return this;
        }

        public Builder setSortOrder(int sortOrder) {
            expressVideoAd.sortOrder = sortOrder;
            return this;
        }

        public Builder setTrackers(AdTrackers trackers) {
            expressVideoAd.trackers = trackers;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            expressVideoAd.urls = urls;
            return this;
        }

        public Builder setWidth(int width) {
            expressVideoAd.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            expressVideoAd.height = height;
            return this;
        }

        public Builder setBottomMargin(int bottomMargin) {
            expressVideoAd.bottomMargin = bottomMargin;
            return this;
        }

        public Builder setPadding(int padding) {
            expressVideoAd.padding = padding;
            return this;
        }

        public Builder setMargin(int margin) {
            expressVideoAd.margin = margin;
            return this;
        }

        public Builder setLabel(AdLabel label) {
            expressVideoAd.label = label;
            return this;
        }

        public Builder setAction(AdAction action) {
            expressVideoAd.action = action;
            return this;
        }

        public Builder setStyle(int style) {
            expressVideoAd.style = style;
            return this;
        }

        public Builder setTag(String tag) {
            expressVideoAd.tag = tag;
            return this;
        }

        public Builder setExtraTag(String extraTag) {
            expressVideoAd.extraTag = extraTag;
            return this;
        }

        public Builder setExtraUrls(List<String> extraUrls) {
            expressVideoAd.extraUrls = extraUrls;
            return this;
        }

        public Builder setSkipEnabled(boolean skipEnabled) {
            expressVideoAd.skipEnabled = skipEnabled;
            return this;
        }

        /**
         * Returns the instance being filled, not a copy, so later setter calls still change it.
         */
        public ExpressVideoAd build() {
            return expressVideoAd;
        }
    }
}
