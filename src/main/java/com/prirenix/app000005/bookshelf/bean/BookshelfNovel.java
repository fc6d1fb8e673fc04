/*
 * JSON model of one saved bookshelf novel, filled by fastjson from the snake_case keys named in
 * each @JSONField. Most string fields start as empty strings, so an absent key leaves "" rather
 * than null.
 */
package com.prirenix.app000005.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 已收藏的书架小说
 */
public class BookshelfNovel implements Serializable {
    /**
     * Comes from the key "id" and is a separate value from novelId below.
     */
    @JSONField(name = "id")
    public long itemId;
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "pic")
    public String pic = "";
    /**
     * 最近标签
     */
    @JSONField(name = "tag_name")
    public String tagName = "";
    /**
     * 最新章节
     */
    @JSONField(name = "title")
    public String title = "";
    /**
     * Unlike the other string fields it has no initializer, so it stays null when the key is
     * absent.
     */
    @JSONField(name = "is_done")
    public String isDone;
    /**
     * 今天有无更新： 0-无 1-有
     */
    @JSONField(name = "update")
    public int update = 0;
    /**
     * schema链接
     */
    @JSONField(name = "link")
    public String link = "";
    /**
     * 0=最近阅读
     */
    @JSONField(name = "novel_type")
    public int novelType = 0;
    /**
     * 小说ID
     */
    @JSONField(name = "novel_id")
    public long novelId;
    /**
     * 段落ID
     */
    @JSONField(name = "paragraph_id")
    public long paragraphId;
    /**
     * 排序
     */
    @JSONField(name = "order_num")
    public int orderNum;
    /**
     * 最新章节段落编号
     */
    @JSONField(name = "paragraph_num")
    public int paragraphNum;

}
