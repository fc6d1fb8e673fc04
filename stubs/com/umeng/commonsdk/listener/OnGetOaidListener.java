// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which is not served: it has no device
// id (OAID) to give, so the listener gets null.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
