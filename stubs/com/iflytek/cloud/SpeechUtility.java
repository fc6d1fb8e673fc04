// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: it makes no sound,
// but reports its listener callbacks in order, taking the time the text would take to speak.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * params is ignored here; the SDK reads its appid from it.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
