/*
 * Same skip-button video as its parent, differing only in that isLandscape returns true.
 */
package com.calrizo.ad.activity;

/**
 * The full-screen reward video in landscape: the video fills the height.
 */
public class CalrizoLandscapeFullScreenVodActivity extends CalrizoFullScreenVodActivity {

    @Override
    protected boolean isLandscape() {
        return true;
    }
}
