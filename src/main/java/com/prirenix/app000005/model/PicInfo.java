/*
 * Picture with w and h mapped to int width and height, 0 when absent, plus pic and schema strings
 * that default to "".
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PicInfo implements Serializable {
    @JSONField(name = "w")
    public int width;

    @JSONField(name = "h")
    public int height;

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "schema")
    public String schema = "";
}
