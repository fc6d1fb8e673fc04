// Stand-in for the OAID fetcher (com.deviceid.oaid.core), which is not served: there is no id to
// read, so every fetch reports an error.
package com.deviceid.oaid.core;

import android.content.Context;

public final class OaidFetcher {
    private OaidFetcher() {
    }

    public static void fetch(Context context, OaidListener listener) {
        listener.onError(new UnsupportedOperationException("no OAID on this device"));
    }
}
