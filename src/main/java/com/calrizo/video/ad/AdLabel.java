/*
 * Holds an ad's title and subtitle, filled through the nested Builder; each Builder setter turns
 * null or empty input into an empty string, so a field is null only if its setter was never
 * called.
 */
package com.calrizo.video.ad;

import android.text.TextUtils;

public class AdLabel {

    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public static class Builder {
        private AdLabel adLabel;

        public Builder() {
            this.adLabel = new AdLabel();
        }

        public Builder setTitle(String title) {
            if (TextUtils.isEmpty(title)) {
                adLabel.title = "";
            } else {
                adLabel.title = title;
            }
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            if (TextUtils.isEmpty(subtitle)) {
                adLabel.subtitle = "";
            } else {
                adLabel.subtitle = subtitle;
            }
            return this;
        }

        /**
         * Hands back the instance being filled, not a copy, so later setter calls on this builder
         * still change it.
         */
        public AdLabel build() {
            return adLabel;
        }
    }
}
