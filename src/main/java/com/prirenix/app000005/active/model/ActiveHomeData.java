/*
 * Holds a home-screen response that fastjson maps by the annotated keys: texts, a reading count,
 * progress entries, a status-and-text button, rules text and recommended books. Every string and
 * list starts empty and each nested object is created up front, so a missing key leaves an empty
 * value instead of null.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ActiveHomeData {
    @JSONField(name = "toast")
    public String toast = "";
    @JSONField(name = "listen_text")
    public String listenText = "";
    @JSONField(name = "myreading")
    public int myReading;
    @JSONField(name = "read_program")
    public ArrayList<ReadProgress> readPrograms = new ArrayList<>();
    @JSONField(name = "btn")
    public ActiveStatusText button = new ActiveStatusText();
    @JSONField(name = "regulation")
    public String regulation = "";
    @JSONField(name = "rec_book")
    public ArrayList<RecommendedBook> recommendedBooks = new ArrayList<>();

    /**
     * One entry of read_program; its number, character and duration texts are kept as strings, not
     * numbers.
     */
    public static class ReadProgress {
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "kind")
        public int kind;
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "text_duration")
        public String textDuration = "";
    }

    /**
     * Object under btn: an integer status paired with its display text.
     */
    public static class ActiveStatusText {
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "text")
        public String text = "";
    }

    /**
     * One entry of rec_book; novelId is its only numeric field.
     */
    public static class RecommendedBook {
        @JSONField(name = "novel_id")
        public int novelId;
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "tag_name")
        public String tagName = "";
        @JSONField(name = "author_name")
        public String authorName = "";
        @JSONField(name = "summary")
        public String summary = "";
        @JSONField(name = "schema")
        public String schema = "";
    }
}
