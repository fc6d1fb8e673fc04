/*
 * Builds the query for one page of paragraph comments, adding the signed-in user's id and session
 * token from AccountManager. It sends the query as a GET, and the response goes to a
 * ParagraphTalkListHandler that wraps the caller's listener.
 */
package com.prirenix.app000005.novelcomments.model;

import java.util.HashMap;
import java.util.Map;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;

public final class ParagraphModel  {

    public final void getParagraphTalkList(String novel_id,String order_num,long lastAddTime, GetParagraphListListener listener) {

        Map<String, String> params = new HashMap<>();
        params.put("userid",AccountManager.getInstance().getUid());
        params.put("token",AccountManager.getInstance().getSession());
        params.put("novel_id", novel_id);
        params.put("order_num", order_num);
        // Sent as decimal text, so 0 becomes "0".
        params.put("last_add_time", String.valueOf(lastAddTime));
        new ApiRequest("/Comment/paragraph_talk_list").get(params,new ParagraphTalkListHandler(listener));
    }
}
