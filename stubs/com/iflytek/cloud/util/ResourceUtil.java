// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: it makes no sound,
// but reports its listener callbacks in order, taking the time the text would take to speak.
package com.iflytek.cloud.util;

import android.content.Context;

public final class ResourceUtil {
    public enum RESOURCE_TYPE {
        assets
    }

    private ResourceUtil() {
    }

    /** Names a voice resource as the synthesizer's "tts_res_path" takes it: its type, then its path. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + "|" + path;
    }
}
