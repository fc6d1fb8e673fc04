/*
 * Callback for the comment square list request: onSuccess gets the parsed page, and onEnd marks
 * that the request has finished.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.CommentSquareList;

/**
 * 评论广场监听接口
 */
public interface OnGetCommentSquareListListener {
    void onSuccess(CommentSquareList findFeedList);
    void onEnd();
}
