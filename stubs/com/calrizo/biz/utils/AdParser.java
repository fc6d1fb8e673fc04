package com.calrizo.biz.utils;

import com.calrizo.core.model.AdData;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's response parser (the ad core is not rebuilt): wraps the response's
 * "data" object in an AdData.
 */
public class AdParser {

    public static AdData parseAdData(JSONObject data) {
        return new AdData(data);
    }
}
