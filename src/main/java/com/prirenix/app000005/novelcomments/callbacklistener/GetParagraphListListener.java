/*
 * Callbacks for a paragraph comment list request: onSuccess with parsed data, then end.
 */
package com.prirenix.app000005.novelcomments.callbacklistener;

import com.prirenix.app000005.model.CommentList;

/**
 * 自 /Comment/paragraph_talk_list 请求评论列表的 Listener
 */

public interface GetParagraphListListener {
    void onSuccess(CommentList list);
    void end();
}
