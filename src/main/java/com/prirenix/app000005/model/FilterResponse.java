/*
 * The list key maps to FilterGroup entries; the list starts empty.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FilterResponse {

    @JSONField(name = "list")
    public ArrayList<FilterGroup> filters = new ArrayList<>();
}
