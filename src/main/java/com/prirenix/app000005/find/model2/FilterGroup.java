/*
 * A filter group read by fastjson: a name, a key and a list of options, each an id and a name.
 * Keys absent from the JSON leave the empty defaults in place; selectedIndex carries no JSONField
 * annotation and starts at 0.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FilterGroup {
    @JSONField(name = "name")
    public String groupName = "";
    @JSONField(name = "key")
    public String groupKey = "";
    @JSONField(name = "values")
    public ArrayList<FilterOption> options = new ArrayList<>();

    public int selectedIndex;

    public static class FilterOption {

        @JSONField(name = "name")
        public String optionName = "";
        @JSONField(name = "id")
        public String optionId = "";
    }
}
