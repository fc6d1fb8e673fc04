/*
 * Data model for the read-through screen, filled by fastjson under the JSONField key names. The
 * top level holds the reading summary, the completion and reminder flags, share info, an optional
 * pop-up and a list of recommendation sections, each section holding book items.
 */
package com.prirenix.app000005.readthrough;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadThroughInfo implements Serializable {
    /**
     * One recommended book. Its string fields start as empty strings, so a key missing from the
     * JSON does not leave them null.
     */
    public static class BookItem implements Serializable {
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "author_name")
        public String authorName = "";
        @JSONField(name = "pic")
        public String cover = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "reason")
        public String reason = "";
        @JSONField(name = "tag_name")
        public String tagName = "";
        /**
         * The adapter shows the update badge only when this is exactly 1.
         */
        @JSONField(name = "update") //小说是否有更新 0无更新 1有更新
        public int update;
        @JSONField(name = "summary")
        public String summary = "";
        @JSONField(name = "egold") //limited解锁书豆
        public String egold = "";
    }

    public static class Section implements Serializable {
        @JSONField(name = "title")
        public String title = "";
        /**
         * Unlike title and type, moreReason and shukuSchema have no default and stay null when the
         * key is absent.
         */
        @JSONField(name = "more_reason")
        public String moreReason;
        @JSONField(name = "shuku_schema")
        public String shukuSchema;
        /**
         * The adapter matches this against its known section types and drops any section with
         * another value.
         */
        @JSONField(name = "type")
        public String type = "";
        @JSONField(name = "list")
        public ArrayList<BookItem> books = new ArrayList<>();
    }

    /**
     * All fields are strings without defaults, including isDone, which is an int at the top level.
     */
    public static class PopInfo {
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "is_done")
        public String isDone; //是否已读完
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "abs")
        public String summary;
        @JSONField(name = "cover")
        public String cover;
        @JSONField(name = "remaining_sum")
        public String remainingSum;
        @JSONField(name = "link")
        public String link;
    }

    @JSONField(name = "user_read_str")
    public String userReadStr = "";

    @JSONField(name = "read_time")
    public String readTime = "";

    /**
     * The adapter picks the finish header only when this is exactly 1; any other value gets the
     * continue header.
     */
    @JSONField(name = "is_done")
    public int isDone; //是否已读完 0未读完 1已读完

    @JSONField(name = "share")
    public ShareInfo share = new ShareInfo();

    @JSONField(name = "pop_info")
    public PopInfo popInfo;

    @JSONField(name = "recommend")
    public ArrayList<Section> recommend = new ArrayList<>();

    /**
     * The adapter passes openRemind == 1 as the reminder flag when it builds the continue header.
     */
    @JSONField(name = "open_remind")
    //阅读提醒 1已开启阅读提醒
    public int openRemind;
}
