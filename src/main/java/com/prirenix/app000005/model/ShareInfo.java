/*
 * Share payload of pic, title, desc and url strings, each defaulting to "". ChapterInfo, NovelInfo
 * and ReadConfig each hold one.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "desc")
    public String desc = "";

    @JSONField(name = "url")
    public String url = "";
}
