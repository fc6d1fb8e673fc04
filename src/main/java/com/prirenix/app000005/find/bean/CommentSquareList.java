/*
 * Maps the top-level keys of a comment square response onto fields through fastjson annotations.
 * The nested ReplyInfo carries only the latest replying user's image URL.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defaults keep the list, the remind info and findId non-null when keys are absent; share stays
 * null unless sent.
 */
public class CommentSquareList implements Serializable {
    @JSONField(name = "list")
    public ArrayList<CommentSuqareBean> items = new ArrayList<>();

    @JSONField(name = "share")
    public ShareInfo share;

    @JSONField(name = "reply_comment_remind_info")
    public ReplyInfo remindInfo = new ReplyInfo();

    @JSONField(name = "find_id")
    public String findId = "";

    public static class ReplyInfo {
        /**
         * Empty string, not null, when the key is absent.
         */
        @JSONField(name = "latest_user_imgurl")
        public String latestUserImage = "";
    }
}
