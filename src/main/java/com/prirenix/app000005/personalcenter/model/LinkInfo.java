/*
 * Wraps a single url string bound from the JSON key "url".
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkInfo {
    @JSONField(name = "url")
    public String url = "";
}
