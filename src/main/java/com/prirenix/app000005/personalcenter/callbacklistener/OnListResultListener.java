/*
 * Message list callback: onSuccess delivers MessageItems, onFailed reports failure, and onError
 * carries a string.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.MessageItem;

import java.util.ArrayList;

public interface OnListResultListener {
    void onSuccess(ArrayList<MessageItem> messageItems);
    void onFailed();
    void onError(String data);
}
