/*
 * Holds the device OAID from the Umeng SDK in one shared instance. requestOaid registers this
 * object as the listener, and the id is stored when onGetOaid delivers it.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class OaidHelper implements OnGetOaidListener {

    private static final OaidHelper instance = new OaidHelper();
    private String oaid = "";

    private OaidHelper() {
    }

    public static OaidHelper getInstance() {
        return instance;
    }

    public void requestOaid(Context context) {
        UMConfigure.getOaid(context, this);
    }

    @Override
    public void onGetOaid(String oaid) {
        // A null id keeps the earlier value, so getOaid returns the empty initial string until a
        // non-null id arrives.
        if (oaid != null) {
            this.oaid = oaid;
        }
    }

    public String getOaid() {
        return oaid;
    }
}
