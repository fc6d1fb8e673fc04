package com.calrizo.core.model;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's ad model (the ad core is not rebuilt): it keeps the "data" object of
 * an ad response as it came.
 */
public class AdData {

    private final JSONObject data;

    public AdData(JSONObject data) {
        this.data = data;
    }
}
