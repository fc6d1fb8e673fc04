/*
 * Holds a recommendation list read with fastjson: the JSON key list maps to items, and each
 * entry's pic, title, id, schema, desc and utime keys map to string fields that start out empty.
 */
package com.prirenix.app000005.recommed.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class RecommendList {
    @JSONField(name = "list")
    public ArrayList<RecommendItem> items = new ArrayList<>();


    static public class RecommendItem {
        @JSONField(name = "pic")
        public String picUrl = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "desc")
        public String description = "";

        @JSONField(name = "utime")
        public String updateTime = "";
    }

}
