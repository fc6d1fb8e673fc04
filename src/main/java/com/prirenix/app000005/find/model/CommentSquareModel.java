/*
 * Issues two paged GET requests for the comment feature: one for the comment square list and one
 * for the reply-reminder list. Each request is signed with the current account's user id and
 * session token. Each method builds a fresh parameter map on every call, sends it through
 * ApiRequest, and forwards the handler's success and end callbacks to the caller's listener. The
 * class keeps no state between calls.
 */
package com.prirenix.app000005.find.model;

import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import platform.http.responsehandler.AmbJsonResponseHandler;

public final class CommentSquareModel {

    /**
     * 获取评论广场列表
     */
    public void getCommentSquare(String lastParameter, final OnGetCommentSquareListListener listener) {
        // Credentials are read from AccountManager at call time, so a request carries whatever uid
        // and session are current when it is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSession());
        // lastParameter is sent unchanged as the paging cursor last_add_time.
        params.put("last_add_time", lastParameter);
        new ApiRequest("/Comment/comment_square").get(params, new AmbJsonResponseHandler<CommentSquareList>() {
            @Override
            public void success(CommentSquareList findFeed) {
                listener.onSuccess(findFeed);
            }

            @Override
            public void end() {
                // super.end() runs before listener.onEnd, so the base handler's end step still
                // happens. failed is not overridden here, so the listener gets no separate failure
                // callback.
                super.end();
                listener.onEnd();
            }
        });
    }

    /**
     * 获取消息通知--评论提醒列表
     */
    public void getReplyRemind(String lastParameter, final GetReplyRemindListener listener){
        HashMap<String,String> params = new HashMap<>();
        params.put("userid", AccountManager.getInstance().getUid());
        params.put("token",AccountManager.getInstance().getSession());
        // This uses the same last_add_time cursor as the square list, sent to the reply-reminder
        // endpoint instead.
        params.put("last_add_time",lastParameter);
        new ApiRequest("/Comment/reply_comment_remind_list").get(params, new AmbJsonResponseHandler<ReplyRmindListObject>() {
            @Override
            public void success(ReplyRmindListObject novelCommentListItem) {
                listener.onSuccess(novelCommentListItem);
            }

            @Override
            public void end() {
                // The order matches getCommentSquare: the base end step runs first, then the
                // listener is told the request finished.
                super.end();
                listener.onEnd();
            }
        });
    }
}
