/*
 * A fastjson bean for one novel in a list, with each public field bound to the key named in its
 * JSONField. tags starts as an empty list, so a novel with no tags key can still be iterated.
 * cover has no default and is null when absent. readNum is kept as text, exactly as the server
 * sends it.
 */
package com.landevan.duihuaedit.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A novel in a list: what the row shows and where its taps lead.
 */
public class NovelObject {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "novel_id")
    public String novelId;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "cover")
    public NovelCover cover;

    @JSONField(name = "tags")
    public ArrayList<Tag> tags = new ArrayList<>();

    @JSONField(name = "author_name")
    public String authorName;

    @JSONField(name = "author_head")
    public String authorHead;

    @JSONField(name = "author_url")
    public String authorUrl;

    @JSONField(name = "read_num")
    public String readNum;

    public static class Tag {
        @JSONField(name = "id")
        public String id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "link")
        public String link;
    }
}
