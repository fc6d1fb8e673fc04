/*
 * Holds the image from an upload reply; NovelEditPresenter uses it as both the thumbnail and the
 * original of a picture row.
 */
package com.landevan.duihuaedit.personal;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.novel.bean.DuiHuaObject;

/**
 * An uploaded picture: where it is served, and its size.
 */
public class UploadPicResult {
    @JSONField(name = "image")
    public DuiHuaObject.Image image;
}
