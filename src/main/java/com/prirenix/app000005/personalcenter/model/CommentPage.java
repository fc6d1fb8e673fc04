/*
 * Binds a comment page response: a UserInfo object plus sections of comment entries. Each
 * CommentSection holds an int type, title, empty-state text, an isMore flag, a schema and its
 * entries. Each CommentEntry holds one comment with its counts, flags, score and the novel and
 * chapter it refers to. ReplyPage reuses CommentEntry for its list, so field changes here affect
 * both. Collections and most strings start non-null, so absent keys leave empty values.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.account.model.UserInfo;

import java.util.ArrayList;

public class CommentPage {
    @JSONField(name = "content")
    public ArrayList<CommentSection> content = new ArrayList<CommentSection>();

    @JSONField(name = "user")
    public UserInfo user = new UserInfo();

    public static class CommentSection {
        @JSONField(name = "type")
        public int type;

        /**
         * Filled from the key "titile", not "title"; a response sending only "title" leaves this
         * empty.
         */
        @JSONField(name = "titile")
        public String title = "";

        @JSONField(name = "empty_text")
        public String emptyText = "";

        @JSONField(name = "is_more")
        public int isMore;

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "list")
        public ArrayList<CommentEntry> list = new ArrayList<CommentEntry>();
    }

    public static class CommentEntry {
        @JSONField(name = "id")
        public int id;

        /**
         * type is a String here while CommentSection.type is an int, and it has no default, so it
         * stays null if absent.
         */
        @JSONField(name = "type")
        public String type;

        /**
         * addTime is an int, unlike the long timestamps in other models of this package.
         */
        @JSONField(name = "add_time")
        public int addTime;

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "reply_content")
        public String replyContent = "";

        @JSONField(name = "his_score_str")
        public String hisScoreStr = "";

        @JSONField(name = "zan_num")
        public int zanNum;

        @JSONField(name = "cai_num")
        public int caiNum;

        @JSONField(name = "time_str")
        public String timeStr = "";

        @JSONField(name = "zan")
        public int zan;

        @JSONField(name = "cai")
        public int cai;

        @JSONField(name = "score")
        public float score;

        @JSONField(name = "reward")
        public int reward;

        @JSONField(name = "self_other")
        public int selfOther;

        @JSONField(name = "novel_id")
        public int novelId;

        @JSONField(name = "update")
        public int update = 0;

        @JSONField(name = "reply_num")
        public int replyNum;

        @JSONField(name = "zan_show")
        public int zanShow;

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "author")
        public String author = "";

        @JSONField(name = "chapter_name")
        public String chapterName = "";

        @JSONField(name = "novel_schema")
        public String novelSchema = "";

        @JSONField(name = "comment_schema")
        public String commentSchema = "";

        @JSONField(name = "style")
        public String style = "";

        @JSONField(name = "tmp_style")
        public String tmpStyle = "";

        @JSONField(name = "is_essence")
        public int isEssence;
    }
}
