/*
 * Requests one page of a user's comments or rewards from personal_all_comment_list and hands the
 * parsed ReplyPage to the listener through AllCommentHandler. The request carries the signed-in
 * account's uid and session token, read when the call is made.
 */
package com.prirenix.app000005.personalcenter.model2;

import java.util.HashMap;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;

public final class CommentModel {
  public final void getAllCommentOrReward(String type,String personalId,String lastTime,OnGetAllCommentListener listener) {

    HashMap<String, String> params = new HashMap<>();
    params.put("userid", AccountManager.getInstance().getUid());
    params.put("token", AccountManager.getInstance().getSession());
    params.put("last_add_time", lastTime);
    params.put("personal_id", personalId);
    params.put("type", type);
    new ApiRequest("/usercenter/personal_all_comment_list").get(params, new AllCommentHandler(listener));

  }
}
