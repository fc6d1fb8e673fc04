/*
 * Holds the reward entries under info plus btn, schema and timestamp strings; timestamp is kept as
 * text, and this class and its entries are Serializable.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActiveRewardPage implements Serializable {
    @JSONField(name = "info")
    public List<ActiveRewardItem> items = new ArrayList<>();
    @JSONField(name = "btn")
    public String buttonText = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "timestamp")
    public String timestamp = "";
}
