/*
 * Keeps one process-wide pair of lists, drawables and names, created lazily by the first
 * getInstance call and shared by every caller until clear empties both lists together.
 */
package com.prirenix.app000005.common.widget.photoviewpager;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class PhotoViewCache {

    private static PhotoViewCache instance;
    public ArrayList<Drawable> drawables;
    public ArrayList<String> names;

    private PhotoViewCache() {
        drawables = new ArrayList<>();
        names = new ArrayList<>();
    }

    public static PhotoViewCache getInstance() {
        if (instance == null) {
            instance = new PhotoViewCache();
        }
        return instance;
    }

    public void clear() {
        drawables.clear();
        names.clear();
    }

}
