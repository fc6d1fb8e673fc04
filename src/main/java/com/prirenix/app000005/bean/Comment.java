package com.prirenix.app000005.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A comment row as the book-detail list shows it (keys as in model.Comment).
 */
public class Comment {
    @JSONField(name = "id")
    public String id = "";

    @JSONField(name = "headimgurl")
    public String avatarUrl;

    @JSONField(name = "user_name")
    public String userName;

    @JSONField(name = "score")
    public float rating;

    @JSONField(name = "content")
    public String comments = "";

    @JSONField(name = "add_time")
    public long createTime;

    @JSONField(name = "zan_num")
    public int likeCount;

    @JSONField(name = "zan")
    public int like;
}
