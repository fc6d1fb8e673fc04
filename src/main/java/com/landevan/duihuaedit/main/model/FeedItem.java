/*
 * A fastjson bean for one feed cell. images holds two DuiHuaObject.Image values under image and
 * hot_image, and MainViewHolder reads images.image.url.
 */
package com.landevan.duihuaedit.main.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;

/**
 * A cell of a novel feed: type "1"/"2" a novel, "3" a hot picture; link is where a tap leads.
 */
public class FeedItem {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "images")
    public Images images;

    public static class Images {
        @JSONField(name = "image")
        public DuiHuaObject.Image image;

        @JSONField(name = "hot_image")
        public DuiHuaObject.Image hotImage;
    }
}
