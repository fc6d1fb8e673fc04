// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which is not served: a plain player over
// android.media.MediaPlayer with only the members the app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** A media file at a uri, fetched with the factory's user agent. */
public class ExtractorMediaSource {
    private final Uri uri;
    private final String userAgent;

    private ExtractorMediaSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            // MediaPlayer fetches the uri itself, where ExoPlayer reads it through the factory's
            // data sources.
            return new ExtractorMediaSource(uri, dataSourceFactory.getUserAgent());
        }
    }
}
