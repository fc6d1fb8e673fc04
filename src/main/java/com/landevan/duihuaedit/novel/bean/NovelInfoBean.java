/*
 * Holds what the server returns for an author's novel page: the novel's header, one page of
 * chapters and the route string. NovelParagraphAdapter shows each chapter's name from pages.list.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.NovelCover;
import com.landevan.duihuaedit.main.bean.NovelObject;

import java.util.ArrayList;

/**
 * The author's view of a novel: its header, a page of its chapters and the link that adds one.
 */
public class NovelInfoBean {
    @JSONField(name = "novel")
    public Novel novel;

    @JSONField(name = "pages")
    public Pages pages;

    @JSONField(name = "route")
    public String route;

    public static class Novel {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "desc")
        public String desc;

        /** An HTML line with the novel's counts. */
        @JSONField(name = "num")
        public String num;

        @JSONField(name = "read_num")
        public String readNum;

        @JSONField(name = "cover")
        public NovelCover cover;

        /**
         * Starts as an empty list, so a reply without tags reads as none.
         */
        @JSONField(name = "tags")
        public ArrayList<NovelObject.Tag> tags = new ArrayList<>();

        @JSONField(name = "edit_url")
        public String editUrl;
    }

    public static class Pages {
        /**
         * The total arrives as a string, not a number.
         */
        @JSONField(name = "total")
        public String total;

        @JSONField(name = "list")
        public ArrayList<Paragraph> list = new ArrayList<>();
    }

    public static class Paragraph {
        /**
         * A chapter's id is kept as a string here, unlike CatLog's int id.
         */
        @JSONField(name = "chapter_id")
        public String chapterId;

        @JSONField(name = "name")
        public String name;
    }
}
