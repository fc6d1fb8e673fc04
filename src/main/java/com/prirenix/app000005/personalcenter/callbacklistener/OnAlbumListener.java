/*
 * Callback pair that reports an InviteList on success or a plain failure.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.InviteList;

public interface OnAlbumListener {
    void onSuccess(InviteList inviteList);
    void onFailed();
}
