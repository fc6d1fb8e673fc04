/*
 * Novel summary used by CommentDetail: a schema link, a long mashowReadNum, picture, name and
 * author, with the strings defaulting to empty.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Same-package type, distinct from com.prirenix.app000005.model.NovelInfo used by TitledList.
 */
public class NovelInfo {
    @JSONField(name = "novel_schema")
    public String novelSchema = "";

    /**
     * Stored as a long and 0 when the key is absent.
     */
    @JSONField(name = "mashow_read_num")
    public long mashowReadNum;

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "author")
    public String author = "";
}
