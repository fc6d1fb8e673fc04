/*
 * Holds a novel's name, intro and cover as fastjson reads them. cover starts as an empty
 * NovelCover, so it is not null when the reply leaves it out.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.NovelCover;

/**
 * A novel's title, intro and cover.
 */
public class BriefResult {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "intro")
    public String intro;

    @JSONField(name = "cover")
    public NovelCover cover = new NovelCover();
}
