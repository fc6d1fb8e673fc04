/*
 * Holds one page of collected novels. MyCollectPresenter appends list to the screen's list and
 * offers more pages only when hasNext is 1.
 */
package com.landevan.duihuaedit.personal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.NovelObject;

import java.util.ArrayList;

/**
 * A page of the user's collected novels.
 */
public class CollectObject {
    @JSONField(name = "has_next")
    public int hasNext;

    @JSONField(name = "current_page")
    public int currentPage;

    @JSONField(name = "list")
    public ArrayList<NovelObject> list = new ArrayList<>();
}
