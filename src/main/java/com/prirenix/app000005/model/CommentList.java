/*
 * Holds one page of comments with the total count. Its novelInfo uses the personalcenter NovelInfo
 * type rather than this package's, and starts non-null.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CommentList {

    @JSONField(name = "novel_info")
    public com.prirenix.app000005.personalcenter.model.NovelInfo novelInfo = new com.prirenix.app000005.personalcenter.model.NovelInfo();

    @JSONField(name = "total_num")
    public int totalNum;

    /**
     * Stays null when the list key is absent.
     */
    @JSONField(name = "list")
    public ArrayList<Comment> comments;
}
