/*
 * A fastjson target for one comment square entry. Each public field is bound to its JSON key by
 * @JSONField, so a field can be renamed without affecting parsing, while changing a name attribute
 * changes which key it reads.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * String fields default to "" and numbers to 0 when a key is missing from the JSON.
 */
public class CommentSuqareBean {
    @JSONField(name = "type")
    public int type = -1;
    @JSONField(name = "comment_schema")
    public String commentSchema = "";
    @JSONField(name = "chapter_name")
    public String chapterName = "";
    @JSONField(name = "tmpl_type")
    public int templateType;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "time_str")
    public String timeText = "";
    @JSONField(name = "add_time")
    public int addTime;
    @JSONField(name = "user_name")
    public String userName = "";
    @JSONField(name = "headimgurl")
    public String avatarUrl = "";
    @JSONField(name = "zan_num")
    public int zanNum;
    @JSONField(name = "cai_num")
    public int caiNum;
    @JSONField(name = "score")
    public float score;
    @JSONField(name = "novel_name")
    public String novelName = "";
    /**
     * Parsed as an int.
     */
    @JSONField(name = "reward")
    public int reward;
    @JSONField(name = "novel_id")
    public int novelId;
    @JSONField(name = "author")
    public String author = "";
    /**
     * The Java name differs from the key "mashow_read_num"; match server data by the key.
     */
    @JSONField(name = "mashow_read_num")
    public long readNum = 0;
    @JSONField(name = "pic")
    public String picUrl = "";
    /**
     * The user's id arrives as a number here, while the link to that user comes separately as
     * user_schema.
     */
    @JSONField(name = "userid")
    public int userId;
    @JSONField(name = "user_level")
    public int userLevel;
    /**
     * lv_level is a separate key from user_level above, each kept in its own field.
     */
    @JSONField(name = "lv_level")
    public int levelLevel;
    @JSONField(name = "zan")
    public int zanFlag;
    @JSONField(name = "cai")
    public int caiFlag;
    @JSONField(name = "reply_num")
    public int replyNum;
    @JSONField(name = "reply_content")
    public String replyContent = "";
    @JSONField(name = "user_schema")
    public String userSchema = "";
    @JSONField(name = "novel_schema")
    public String novelSchema = "";
    @JSONField(name = "style")
    public int style;
    /**
     * is_top is kept as an int, not a boolean.
     */
    @JSONField(name = "is_top")
    public int isTop;
}
