/*
 * Maps a JSON object through fastjson, binding the key "total_num" to totalNum and the key "list"
 * to a list of Comment items.
 */
package com.prirenix.app000005.reader.page;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Comment;

import java.util.ArrayList;

public class ChapterListResponse {
    @JSONField(name = "total_num")
    public int totalNum;

    @JSONField(name = "list")
    public ArrayList<Comment> chapters = new ArrayList<Comment>();
}
