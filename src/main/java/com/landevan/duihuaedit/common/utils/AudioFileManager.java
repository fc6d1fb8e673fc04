/*
 * Maps a voice row's address to a file path. Anything that does not start with "http", null
 * included, comes back unchanged as a local path. A server address becomes files/audio plus the
 * hex MD5 of the whole url, so the same url always lands on the same file.
 */
package com.landevan.duihuaedit.common.utils;

import com.prirenix.MainApplication;

import java.io.File;

import platform.http.internal.HexUtils;
import platform.http.internal.Md5Utils;

/**
 * Where a voice row's audio is on the device: a recording is its own path, an audio from the
 * server is kept under files/audio by the hash of its address.
 */
public class AudioFileManager {

    private static final AudioFileManager INSTANCE = new AudioFileManager();

    public static AudioFileManager getInstance() {
        return INSTANCE;
    }

    public String getLocalPath(String url) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File dir = new File(MainApplication.getAppContext().getFilesDir(), "audio");
        return new File(dir, HexUtils.toHex(Md5Utils.md5(url))).getAbsolutePath();
    }
}
