/*
 * One ranking row used in ActivityInfo.topList: avatar, user name, rank and income as strings, a
 * user schema, and an int self flag.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RankEntry {
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";

    @JSONField(name = "user_name")
    public String userName = "";

    @JSONField(name = "rank")
    public String rank = "";

    @JSONField(name = "income")
    public String income = "";

    @JSONField(name = "user_schema")
    public String userSchema = "";

    @JSONField(name = "self")
    public int self;
}
