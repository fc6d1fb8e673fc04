/*
 * One tag with name, picture and schema strings, each null when absent.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TagItem {

    @JSONField(name = "tag_name")
    public String tagName;

    @JSONField(name = "pic")
    public String pic;

    @JSONField(name = "schema")
    public String schema;
}
