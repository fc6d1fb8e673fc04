package com.prirenix.app000005.novelcomments.callbacklistener;

import com.prirenix.app000005.bean.ParagraphTalkList;

/**
 * 自 /Comment/paragraph_talk_list 请求评论列表的 Listener
 */

public interface GetParagraphListListener {
    void onSuccess(ParagraphTalkList list);
    /**
     * Forwarded from the response handler's end(), after success handling.
     */
    void end();
}
