/*
 * Image url with width and height strings; width alone has no default and is null when absent.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PicSize {
    @JSONField(name = "url")
    public String url = "";

    @JSONField(name = "w")
    public String width;

    @JSONField(name = "h")
    public String height = "";
}
