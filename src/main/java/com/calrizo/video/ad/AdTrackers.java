/*
 * Stores the tracking url lists of one ad, grouped by event, and hands each list out through
 * replaceBidPrice so any bid price placeholder is rewritten with the encrypted price before use.
 * The nested Builder assigns the caller's list objects directly, and setBidPrice is called on the
 * built object; the price must be set before a getter runs for substitution to happen. Because
 * substitution edits the stored list in place, a getter returns the same list each time, and once
 * a url is rewritten the placeholder no longer exists in it.
 */
package com.calrizo.video.ad;

import com.calrizo.video.crypto.ParamCipher;

import java.net.URLEncoder;
import java.util.List;

public class AdTrackers {

    /**
     * Each field holds the caller's list as given; it stays null when its builder setter is never
     * called, and the matching getter then returns null.
     */
    private List<String> clickTrackers;
    private List<String> renderTrackers;
    private List<String> viewTrackers;
    private List<String> installTrackers;
    private List<String> downloadTrackers;
    private List<String> deepLinkTrackers;
    private List<String> landingTrackers;
    private List<String> closeAdTrackers;
    private List<String> shareTrackers;
    private List<String> loadTrackers;
    private List<String> bannerTrackers;

    /**
     * Video playback event lists; VideoAdBase reads the start, play, quartile, complete, pause,
     * resume and error lists from its player callbacks.
     */
    private List<String> startTrackers;
    private List<String> playTrackers;
    private List<String> quartileStartTrackers;
    private List<String> firstQuartileTrackers;
    private List<String> midpointTrackers;
    private List<String> thirdQuartileTrackers;
    private List<String> completeTrackers;
    private List<String> pauseTrackers;
    private List<String> resumeTrackers;
    private List<String> pageTrackers;
    private List<String> closeTrackers;
    private List<String> skipTrackers;
    private List<String> errorTrackers;
    private List<String> impressionTrackers;
    private List<String> extraTrackers;
    private List<String> dspTrackers;
    private List<String> endTrackers;
    /**
     * Integer price inserted into tracker urls; the default 0, or any negative value, leaves every
     * url unchanged.
     */
    private int bidPrice;

    /**
     * Like every getter here, this passes the stored list through replaceBidPrice, so a read may
     * rewrite entries in place and returns that same list object.
     */
    public List<String> getClickTrackers() {
        return replaceBidPrice(clickTrackers);
    }

    public List<String> getRenderTrackers() {
        return replaceBidPrice(renderTrackers);
    }

    public List<String> getViewTrackers() {
        return replaceBidPrice(viewTrackers);
    }

    public List<String> getInstallTrackers() {
        return replaceBidPrice(installTrackers);
    }

    public List<String> getDownloadTrackers() {
        return replaceBidPrice(downloadTrackers);
    }

    public List<String> getDeepLinkTrackers() {
        return replaceBidPrice(deepLinkTrackers);
    }

    public List<String> getLandingTrackers() {
        return replaceBidPrice(landingTrackers);
    }

    public List<String> getCloseAdTrackers() {
        return replaceBidPrice(closeAdTrackers);
    }

    public List<String> getShareTrackers() {
        return replaceBidPrice(shareTrackers);
    }

    public List<String> getStartTrackers() {
        return replaceBidPrice(startTrackers);
    }

    public List<String> getPlayTrackers() {
        return replaceBidPrice(playTrackers);
    }

    public List<String> getQuartileStartTrackers() {
        return replaceBidPrice(quartileStartTrackers);
    }

    public List<String> getFirstQuartileTrackers() {
        return replaceBidPrice(firstQuartileTrackers);
    }

    public List<String> getMidpointTrackers() {
        return replaceBidPrice(midpointTrackers);
    }

    public List<String> getThirdQuartileTrackers() {
        return replaceBidPrice(thirdQuartileTrackers);
    }

    public List<String> getCompleteTrackers() {
        return replaceBidPrice(completeTrackers);
    }

    public List<String> getPauseTrackers() {
        return replaceBidPrice(pauseTrackers);
    }

    public List<String> getResumeTrackers() {
        return replaceBidPrice(resumeTrackers);
    }

    public List<String> getCloseTrackers() {
        return replaceBidPrice(closeTrackers);
    }

    public List<String> getSkipTrackers() {
        return replaceBidPrice(skipTrackers);
    }

    public List<String> getErrorTrackers() {
        return replaceBidPrice(errorTrackers);
    }

    public List<String> getImpressionTrackers() {
        return replaceBidPrice(impressionTrackers);
    }

    public List<String> getEndTrackers() {
        return replaceBidPrice(endTrackers);
    }

    public List<String> getLoadTrackers() {
        return replaceBidPrice(loadTrackers);
    }

    public List<String> getBannerTrackers() {
        return replaceBidPrice(bannerTrackers);
    }

    /**
     * Only affects urls not yet rewritten: once a getter has replaced the placeholder in a list,
     * changing the price later leaves those urls as they are.
     */
    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    // Replaces the bid price macro in each url with the encrypted, url-encoded price
    public List<String> replaceBidPrice(List<String> urlList) {
        // Any exception, for example from a null entry or a list that rejects removal, is
        // swallowed and the list is returned as it stands, with entries before the failure already
        // rewritten.
        try {
            // A null or empty list, or a non-positive price, skips all work and returns the
            // argument unchanged, including null.
            if (bidPrice > 0 && urlList != null && urlList.size() > 0) {
                for (int i = 0; i < urlList.size(); i++) {
                    String url = urlList.get(i);
                    // Only urls containing the exact placeholder are touched, and String.replace
                    // swaps every occurrence of it within one url.
                    if (url.contains("__TM_BID_PRICE__") && bidPrice > 0) {
                        // Example: a price of 150 becomes the string "150" before encryption with
                        // the default key; the cipher runs once per matching url.
                        String eCurrPrice = ParamCipher.encrypt(String.valueOf(bidPrice), ParamCipher.DEFAULT_KEY);

                        // URL-encoding with UTF-8 escapes characters such as '+', '/' or '=' if
                        // the cipher text contains them, so the value survives as one query
                        // parameter.
                        String reportUrl = url.replace("__TM_BID_PRICE__", URLEncoder.encode(eCurrPrice, "UTF-8"));

                        // Removing at i and inserting at i keeps the list size and the entry's
                        // position, so the index loop neither skips nor repeats a url.
                        urlList.remove(i);
                        urlList.add(i, reportUrl);
                    }
                }

            }

        } catch (Exception ignored) {

        }
        // Returns the same list object that was passed in, whether or not any url changed.
        return urlList;
    }

    /**
     * Fills one AdTrackers directly; no setter copies its list, so the caller and the built object
     * share the same list objects and later in-place rewriting is visible to both.
     */
    public static class Builder {
        private AdTrackers trackers;

        public Builder() {
            trackers = new AdTrackers();
        }

        public Builder setLoadTrackers(List<String> loadTrackers) {
            trackers.loadTrackers = loadTrackers;
            return this;
        }

        public Builder setBannerTrackers(List<String> bannerTrackers) {
            trackers.bannerTrackers = bannerTrackers;
            return this;
        }

        public Builder setClickTrackers(List<String> clickTrackers) {
            trackers.clickTrackers = clickTrackers;
            return this;
        }

        public Builder setRenderTrackers(List<String> renderTrackers) {
            trackers.renderTrackers = renderTrackers;
            return this;
        }

        public Builder setViewTrackers(List<String> viewTrackers) {
            trackers.viewTrackers = viewTrackers;
            return this;
        }

        public Builder setInstallTrackers(List<String> installTrackers) {
            trackers.installTrackers = installTrackers;
            return this;
        }

        public Builder setDownloadTrackers(List<String> downloadTrackers) {
            trackers.downloadTrackers = downloadTrackers;
            return this;
        }

        public Builder setDeepLinkTrackers(List<String> deepLinkTrackers) {
            trackers.deepLinkTrackers = deepLinkTrackers;
            return this;
        }

        public Builder setLandingTrackers(List<String> landingTrackers) {
            trackers.landingTrackers = landingTrackers;
            return this;
        }

        public Builder setCloseAdTrackers(List<String> closeAdTrackers) {
            trackers.closeAdTrackers = closeAdTrackers;
            return this;
        }

        public Builder setShareTrackers(List<String> shareTrackers) {
            trackers.shareTrackers = shareTrackers;
            return this;
        }

        public Builder setStartTrackers(List<String> startTrackers) {
            trackers.startTrackers = startTrackers;
            return this;
        }

        public Builder setPlayTrackers(List<String> playTrackers) {
            trackers.playTrackers = playTrackers;
            return this;
        }

        public Builder setQuartileStartTrackers(List<String> quartileStartTrackers) {
            trackers.quartileStartTrackers = quartileStartTrackers;
            return this;
        }

        public Builder setFirstQuartileTrackers(List<String> firstQuartileTrackers) {
            trackers.firstQuartileTrackers = firstQuartileTrackers;
            return this;
        }

        public Builder setMidpointTrackers(List<String> midpointTrackers) {
            trackers.midpointTrackers = midpointTrackers;
            return this;
        }

        public Builder setThirdQuartileTrackers(List<String> thirdQuartileTrackers) {
            trackers.thirdQuartileTrackers = thirdQuartileTrackers;
            return this;
        }

        public Builder setCompleteTrackers(List<String> completeTrackers) {
            trackers.completeTrackers = completeTrackers;
            return this;
        }

        public Builder setPauseTrackers(List<String> pauseTrackers) {
            trackers.pauseTrackers = pauseTrackers;
            return this;
        }

        public Builder setResumeTrackers(List<String> resumeTrackers) {
            trackers.resumeTrackers = resumeTrackers;
            return this;
        }

        public Builder setPageTrackers(List<String> pageTrackers) {
            trackers.pageTrackers = pageTrackers;
            return this;
        }

        public Builder setCloseTrackers(List<String> closeTrackers) {
            trackers.closeTrackers = closeTrackers;
            return this;
        }

        public Builder setSkipTrackers(List<String> skipTrackers) {
            trackers.skipTrackers = skipTrackers;
            return this;
        }

        public Builder setErrorTrackers(List<String> errorTrackers) {
            trackers.errorTrackers = errorTrackers;
            return this;
        }

        public Builder setImpressionTrackers(List<String> impressionTrackers) {
            trackers.impressionTrackers = impressionTrackers;
            return this;
        }

        public Builder setExtraTrackers(List<String> extraTrackers) {
            trackers.extraTrackers = extraTrackers;
            return this;
        }

        public Builder setDspTrackers(List<String> dspTrackers) {
            trackers.dspTrackers = dspTrackers;
            return this;
        }

        public Builder setEndTrackers(List<String> endTrackers) {
            trackers.endTrackers = endTrackers;
            return this;
        }

        /**
         * Returns the instance being filled rather than a copy; the bid price is not set here and
         * must go through setBidPrice on the result.
         */
        public AdTrackers build() {
            return trackers;
        }
    }
}
