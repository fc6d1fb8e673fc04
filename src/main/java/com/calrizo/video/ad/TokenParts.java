/*
 * Takes an ad code and version from a token's second and third colon-separated fields; an empty
 * token or one with fewer than three fields keeps the defaults.
 */
package com.calrizo.video.ad;

import android.text.TextUtils;

public class TokenParts {

    private String adCode = "0";
    private String version = "0001";

    public TokenParts(String token) {

        if (TextUtils.isEmpty(token)) return;

        if (!token.contains(":")) return;

        // Trailing empty fields are dropped by split, so "a:b:" has two parts and keeps the
        // defaults.
        String[] parts = token.split(":");
        if (parts.length < 3) return;
        String timestamp = parts[0];
        adCode = parts[1];
        version = parts[2];
    }

    public String getAdCode() {
        return adCode;
    }

    public String getVersion() {
        return version;
    }
}
