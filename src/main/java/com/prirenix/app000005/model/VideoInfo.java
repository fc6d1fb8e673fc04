/*
 * Video link and picture strings, both null when absent.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoInfo {
    @JSONField(name = "link")
    public String link;
    @JSONField(name = "pic")
    public String pic;
}
