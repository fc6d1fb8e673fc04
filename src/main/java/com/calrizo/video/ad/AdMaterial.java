/*
 * Groups one ad creative's title, description, rating, image and click links, a kind code, a JSON
 * array of extras and a state code, all set in the constructor; the boolean helpers turn the raw
 * codes into yes or no checks.
 */
package com.calrizo.video.ad;

import org.json.JSONArray;

public class AdMaterial {

    private String title;
    private String description;
    private double rating;
    private String imageUrl;
    private String clickUrl;
    /**
     * Raw kind code; isImageKind treats only the value 1 as the image kind.
     */
    int kind;
    JSONArray extras;
    /**
     * Raw state code; 1 reads as playing and 3 as ended, so a value such as 2 makes both checks
     * false.
     */
    int state;

    public AdMaterial(String title, String description, double rating, String imageUrl, String clickUrl, int kind, JSONArray extras, int state) {
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.kind = kind;
        this.extras = extras;
        this.state = state;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getRating() {
        return rating;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isImageKind() {
        return kind == 1;
    }

    public JSONArray getExtras() {
        return extras;
    }

    public boolean isPlayingState() {
        return state == 1;
    }

    public boolean isEndedState() {
        return state == 3;
    }
}
