/*
 * One filter group with int type and sex, a name and a filter string. Its leftPane list of
 * FilterItem starts empty.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FilterGroup {
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "sex")
    public int sex;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "filter")
    public String filter;
    @JSONField(name = "left_pane")
    public ArrayList<FilterItem> leftPane = new ArrayList<>();
}
