/*
 * Adapts the JSON response handler to GetParagraphListListener: parsed CommentList data goes to
 * onSuccess, and the end signal reaches the listener after the base class's own end handling.
 */
package com.prirenix.app000005.novelcomments.model;

import com.prirenix.app000005.model.CommentList;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;

import platform.http.responsehandler.AmbJsonResponseHandler;

class ParagraphTalkListHandler extends AmbJsonResponseHandler<CommentList> {
    final GetParagraphListListener listener;
    ParagraphTalkListHandler(GetParagraphListListener listener){
        this.listener=listener;
    }
    @Override
    public void success(CommentList data) {
        listener.onSuccess(data);
    }

    @Override
    public void end() {
        super.end();
        listener.end();
    }
}
