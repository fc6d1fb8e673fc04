/*
 * JSON model of a broadcast banner; its three strings default to empty.
 */
package com.prirenix.app000005.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 书店大喇叭
 */
public class BroadcastInfo implements Serializable {

    @JSONField(name = "descr")
    public String descr = "";
    @JSONField(name = "schema_url")
    public String schemaUrl = "";
    @JSONField(name = "status")
    public String status = "";

}
