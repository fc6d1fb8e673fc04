/*
 * Binds a comment detail response: the parent comment, its replies, the novel it belongs to and
 * share data.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.model.ShareInfo;

import java.util.ArrayList;

/*
评论详情
 */
public class CommentDetail {
    /**
     * share alone has no default, so it is null when the response omits the key.
     */
    @JSONField(name = "share")
    public ShareInfo share;

    @JSONField(name = "reply_list")
    public java.util.ArrayList<Comment> replyList = new ArrayList<Comment>();

    @JSONField(name = "parent_com")
    public Comment parentCom = new Comment();

    /**
     * This is the same-package NovelInfo, since no other NovelInfo is imported here.
     */
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo = new NovelInfo();
}
