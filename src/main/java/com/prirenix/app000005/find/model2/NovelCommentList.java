package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Wraps the "list" array; comments is empty, not null, when the key is absent.
 */
public class NovelCommentList {
    @JSONField(name = "list")
    public ArrayList<NovelComment> comments = new ArrayList<>();
}
