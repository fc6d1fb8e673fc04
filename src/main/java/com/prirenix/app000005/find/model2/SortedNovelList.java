/*
 * Novels read by fastjson together with the int from sort_type; list starts empty when the key is
 * absent.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

public class SortedNovelList {
    @JSONField(name = "sort_type")
    public int sortType;
    @JSONField(name = "list")
    public ArrayList<NovelInfo> items = new ArrayList<>();
}
