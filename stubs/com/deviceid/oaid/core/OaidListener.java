// Stand-in for the OAID fetcher (com.deviceid.oaid.core), which is not served: there is no id to
// read, so every fetch reports an error.
package com.deviceid.oaid.core;

public interface OaidListener {
    void onSuccess(String oaid);

    void onError(Exception exception);
}
