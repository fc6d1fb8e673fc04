/*
 * Makes recording paths unique by user id and millisecond time.
 */
package com.landevan.duihuaedit.common.utils;

import com.prirenix.MainApplication;

import java.io.File;

public class FileUtils {

    /**
     * A new file for a voice recording of the user, under the app's files/audio.
     */
    public static String getAudioSavePath(String userId) {
        File dir = new File(MainApplication.getAppContext().getFilesDir(), "audio");
        // mkdirs makes files/audio when it is missing. The returned path, such as 42_1000.amr for
        // user 42 at time 1000, names a file not yet created.
        dir.mkdirs();
        return new File(dir, userId + "_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
    }
}
