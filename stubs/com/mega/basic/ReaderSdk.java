// Stand-in for com.mega.basic.ReaderSdk, an unpublished reader SDK that is not served: starting it
// only logs.
package com.mega.basic;

import android.util.Log;

public final class ReaderSdk {
    private static final ReaderSdk INSTANCE = new ReaderSdk();

    private ReaderSdk() {
    }

    public static ReaderSdk getInstance() {
        return INSTANCE;
    }

    public void start() {
        Log.d("ReaderSdk", "start");
    }
}
