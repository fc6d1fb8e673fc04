/*
 * Single callback that hands an InviteShareInfo result to its implementer.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.InviteShareInfo;

public interface OnDataListener {
    void onResult(InviteShareInfo data);
}
