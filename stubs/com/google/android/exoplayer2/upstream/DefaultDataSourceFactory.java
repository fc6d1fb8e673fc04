// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served: a plain player over
// android.media.MediaPlayer with only the members the app calls.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    /**
     * The context is ignored; ExoPlayer's factory uses it for asset and content uris.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
