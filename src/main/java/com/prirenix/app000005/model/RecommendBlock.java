/*
 * One recommendation block with loc, title, an int template, a moreSchema link, a switchOn flag
 * and a list of RecommendItem entries that starts empty. displayMode has no JSON key and starts at
 * 1. Item fields are mostly strings defaulting to "", including counts such as bookNum, visitNum
 * and paragraphNum.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendBlock implements Serializable {

    @JSONField(name = "loc")
    public int loc;

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "template")
    public int template;

    @JSONField(name = "more_schema")
    public String moreSchema = "";

    /**
     * Boolean, so it stays false when the key is absent.
     */
    @JSONField(name = "switch_on")
    public boolean switchOn;

    /**
     * No JSON key; it starts at 1 rather than the int default 0.
     */
    public int displayMode = 1;

    @JSONField(name = "items")
    public ArrayList<RecommendItem> items = new ArrayList<>();

    /**
     * Inner, non-static class, so each instance is tied to an enclosing RecommendBlock and must be
     * created as block.new RecommendItem().
     */
    public class RecommendItem implements Serializable {

        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "cover")
        public String cover = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "description")
        public String description = "";

        @JSONField(name = "book_num")
        public String bookNum = "";

        @JSONField(name = "visit_num")
        public String visitNum = "";

        @JSONField(name = "author")
        public String author = "";

        @JSONField(name = "link")
        public String link = "";

        @JSONField(name = "tag_name")
        public String tagName = "";

        /**
         * Reads the short key abs.
         */
        @JSONField(name = "abs")
        public String abstractText = "";

        @JSONField(name = "reason")
        public String reason = "";

        /**
         * Int, while most other item fields are strings.
         */
        @JSONField(name = "is_done")
        public int isDone;

        @JSONField(name = "paragraph_num")
        public String paragraphNum = "";

        @JSONField(name = "desc")
        public String desc = "";
    }
}
