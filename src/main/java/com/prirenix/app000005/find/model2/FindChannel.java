/*
 * One channel of a discovery feed, read by fastjson under the keys that the JSONField names give,
 * with nested lists of banners, comments, novel progress entries and duplicate items. Every nested
 * type is Serializable too, which Java serialization of a whole FindChannel needs because its
 * lists hold them. Strings and lists start empty and numbers at zero, so keys missing from the
 * JSON leave usable defaults.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class FindChannel implements Serializable {
    /**
     * Entry of the list key: icon, title, schema and description, plus a picture whose size and
     * url are held in ImageSize.
     */
    public static class FindBanner implements Serializable {
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "reddot_time")
        public long redDotTime;
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "pic")
        public ImageSize picture = new ImageSize();
    }

    /**
     * Read from the pic key of a banner; w and h arrive as floats and stay 0 when absent.
     */
    public static class ImageSize implements Serializable {
        @JSONField(name = "w")
        public float width;
        @JSONField(name = "h")
        public float height;

        @JSONField(name = "url")
        public String url = "";
    }

    /**
     * Entry of comment_list: a user's comment on a novel with its score, zan_num and reply counts,
     * and the author's name, avatar and level.
     */
    public static class CommentItem implements Serializable {
        @JSONField(name = "id")
        public String commentId = "";

        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "userid")
        public String userId = "";

        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "score")
        public float score;
        @JSONField(name = "zan_num")
        public int zanNum;

        @JSONField(name = "user_name")
        public String userName = "";

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "headimgurl")
        public String avatarUrl = "";

        @JSONField(name = "user_level")
        public int userLevel;
        @JSONField(name = "reply_num")
        public int replyNum;

        /**
         * Two comments are equal when their ids match, so list lookups such as contains, indexOf
         * and remove find a comment by id alone. The argument must be a non-null CommentItem;
         * anything else fails with a cast or null-pointer exception.
         */
        @Override
        public boolean equals(Object obj) {
            CommentItem commentItem = (CommentItem) obj;
            return commentId.equals(commentItem.commentId);
        }
    }

    /**
     * Entry of novel_list; is_done is kept as the raw JSON string, with is_done_desc as its text.
     */
    public static class NovelProgress implements Serializable {
        @JSONField(name = "is_done")
        public String isDone = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "is_done_desc")
        public String doneDesc = "";
        @JSONField(name = "pic")
        public String picUrl = "";
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
    }

    /**
     * Entry of dup_list; its int type is not interpreted here.
     */
    public static class DuplicateItem implements Serializable {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "pic")
        public String picUrl = "";
    }

    @JSONField(name = "type")
    public String type = "";
    @JSONField(name = "icon")
    public String icon = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "reddot_time")
    public long redDotTime;
    @JSONField(name = "desc")
    public String desc = "";
    @JSONField(name = "id")
    public String channelId = "";
    /**
     * The four lists start empty, so a channel without those keys can be looped over without a
     * null check.
     */
    @JSONField(name = "list")
    public ArrayList<FindBanner> feeds = new ArrayList<>();
    @JSONField(name = "comment_list")
    public ArrayList<CommentItem> comments = new ArrayList<>();
    @JSONField(name = "novel_list")
    public ArrayList<NovelProgress> novels = new ArrayList<>();
    @JSONField(name = "dup_list")
    public ArrayList<DuplicateItem> duplicates = new ArrayList<>();

}
