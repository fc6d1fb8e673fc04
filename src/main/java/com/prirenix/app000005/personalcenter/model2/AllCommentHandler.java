/*
 * Adapts a ReplyPage JSON response to OnGetAllCommentListener. It overrides no failure hook, so a
 * failure goes only to the base handler, and the listener learns that the request finished only
 * through onEnd.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;
import com.prirenix.app000005.personalcenter.model.ReplyPage;

import platform.http.responsehandler.AmbJsonResponseHandler;

final public class AllCommentHandler extends AmbJsonResponseHandler<ReplyPage> {
    final OnGetAllCommentListener listener;

    @Override
    public void success (ReplyPage data) {
      listener.onSuccess(data);
    }

    @Override
    public void end () {
      super.end();
      listener.onEnd();
    }

    AllCommentHandler(OnGetAllCommentListener listener){
      super();
      this.listener = listener;
    }


  }
