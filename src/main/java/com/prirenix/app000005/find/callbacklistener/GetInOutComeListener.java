/*
 * Callback for the income and expense list request: onSuccess receives the parsed page, onEnd
 * signals completion.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;

public interface GetInOutComeListener {
    void onSuccess(PurchaseHistoryObject resultList);
    void onEnd();
}
