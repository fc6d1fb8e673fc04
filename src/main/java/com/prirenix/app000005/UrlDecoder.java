/*
 * Holds the raw schema string once and turns it into a link only when decode is called.
 */
package com.prirenix.app000005;

import android.net.Uri;

/**
 * The link a VIEW intent carried in its schema parameter, kept sticky by SplashActivity until
 * HomeActivity routes it.
 */
public class UrlDecoder {

    private final String schema;

    public UrlDecoder(String schema) {
        this.schema = schema;
    }

    /** The link, its percent-escapes undone when the sender escaped it once more. */
    public String decode() {
        return schema.contains("://") ? schema : Uri.decode(schema);
    }
}
