/*
 * One money event: a long ctime, an event description and a money amount kept as a string.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MoneyEvent {
    @JSONField(name = "ctime")
    public long ctime;

    @JSONField(name = "event")
    public String event = "";

    @JSONField(name = "money")
    public String money = "";
}
