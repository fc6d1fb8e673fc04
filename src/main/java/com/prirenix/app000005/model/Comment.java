/*
 * Holds one comment or reply as mapped from JSON: text, score, author and user-level details, like
 * and dislike counters and flags, and reply data. The replys field holds further Comment objects,
 * so a thread forms a tree of this one type. novelInfo links a comment to a NovelInfo, whose
 * hotComments in turn hold Comment objects. Some string fields default to "" while others, such as
 * timeStr, userId and userName, stay null when absent.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {

    @JSONField(name = "novel_id")
    public String novelId = "";

    /**
     * Fed from the JSON key id, not comment_id.
     */
    @JSONField(name = "id")
    public String commentId = "";

    /**
     * Float, so scores with fractions keep their decimals.
     */
    @JSONField(name = "score")
    public float score;

    @JSONField(name = "content")
    public String content = "";

    @JSONField(name = "reward")
    public int reward;

    /**
     * Long, so large time values fit; it falls back to 0 when absent.
     */
    @JSONField(name = "add_time")
    public long addTime;

    @JSONField(name = "time_str")
    public String timeStr;

    @JSONField(name = "userid")
    public String userId;

    @JSONField(name = "user_name")
    public String userName;

    @JSONField(name = "user_schema")
    public String userSchema = "";

    @JSONField(name = "headimgurl")
    public String headImgUrl;

    @JSONField(name = "is_essence")
    public int isEssence;

    @JSONField(name = "is_top")
    public int isTop;

    @JSONField(name = "zan")
    public int zan;

    @JSONField(name = "zan_num")
    public int zanNum;

    @JSONField(name = "cai")
    public int cai;

    @JSONField(name = "cai_num")
    public int caiNum;

    @JSONField(name = "reply_num")
    public int replyNum;

    @JSONField(name = "last_reply_time")
    public String lastReplyTime = "";

    /**
     * No initializer, so it is null, not an empty list, when the key is missing.
     */
    @JSONField(name = "replys")
    public ArrayList<Comment> replys;

    @JSONField(name = "comment_schema")
    public String commentSchema = "";

    /**
     * Null when novel_info is absent.
     */
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo;

    @JSONField(name = "parent_cid")
    public String parentCid;

    @JSONField(name = "reply_user_name")
    public String replyUserName;

    /**
     * Both author flags start at 0, the same as the int default, until the response sets them.
     */
    @JSONField(name = "is_novel_author")
    public int isNovelAuthor = 0;

    @JSONField(name = "is_author")
    public int isAuthor = 0;

    @JSONField(name = "user_level")
    public int userLevel;

    @JSONField(name = "lv_level")
    public int lvLevel;

    @JSONField(name = "role")
    public int role;
}
