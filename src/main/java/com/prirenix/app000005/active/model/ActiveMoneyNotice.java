/*
 * Holds a notice with a long time and text, money, unit, title and desc strings defaulting to
 * empty; Serializable, so it can travel in an Intent or Bundle.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActiveMoneyNotice implements Serializable {
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "text")
    public String text = "";
    @JSONField(name = "money")
    public String money = "";
    @JSONField(name = "unit")
    public String unit = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "desc")
    public String desc = "";
}
