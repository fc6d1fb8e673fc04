/*
 * Callback for the reply-reminder list request, delivering the parsed list and then a completion
 * signal.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.ReplyRmindListObject;

public interface GetReplyRemindListener {
    void onSuccess(ReplyRmindListObject comments);
    void onEnd();
}
