package com.calrizo.video.crypto;

/**
 * Stand-in for the ad SDK's tracker-parameter cipher (the ad service and its key are not rebuilt):
 * the value goes out as it is.
 */
public class ParamCipher {

    public static final String DEFAULT_KEY = "";

    public static String encrypt(String value, String key) {
        return value;
    }
}
