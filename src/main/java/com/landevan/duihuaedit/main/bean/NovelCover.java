/*
 * image starts as an empty Image, so a cover that lacks the key still yields a non-null image with
 * a null url. getCoverImage returns that same object and is left out when the cover is written.
 */
package com.landevan.duihuaedit.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A novel's cover picture.
 */
public class NovelCover {
    @JSONField(name = "image")
    public Image image = new Image();

    /** The cover picture, as the novel lists read it. */
    @JSONField(serialize = false)
    public Image getCoverImage() {
        return image;
    }

    public static class Image {
        @JSONField(name = "url")
        public String url;
    }
}
