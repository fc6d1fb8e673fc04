/*
 * AllCommentHandler sends each parsed ReplyPage to onSuccess and its end hook to onEnd.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.ReplyPage;

public interface OnGetAllCommentListener {
  void onSuccess(ReplyPage paper);
  void onEnd();
}
