/*
 * JSON model of a jump entry: a schema plus its display text.
 */
package com.prirenix.app000005.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 跳转入口
 */
public class JumpMore implements Serializable {

    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "text")
    public String text = "";

}
