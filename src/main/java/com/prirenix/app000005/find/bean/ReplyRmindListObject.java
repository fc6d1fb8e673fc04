/*
 * The fastjson target for the reply reminder list response. It holds one parsed response's
 * NovelComment entries in the order received.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.find.model2.NovelComment;

import java.util.ArrayList;

/**
 * Wraps the "list" array; comments is empty, not null, when the key is absent.
 */
public class ReplyRmindListObject {
    @JSONField(name = "list")
    public ArrayList<NovelComment> comments = new ArrayList<>();
}
