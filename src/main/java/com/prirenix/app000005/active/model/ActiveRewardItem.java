/*
 * Holds one reward entry that fastjson fills from the icon, two content and two award keys; every
 * field is a string that starts empty, and the class is Serializable.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActiveRewardItem implements Serializable {
    @JSONField(name = "icon")
    public String icon = "";
    @JSONField(name = "content_first")
    public String contentFirst = "";
    @JSONField(name = "content_second")
    public String contentSecond = "";
    @JSONField(name = "award_first")
    public String awardFirst = "";
    @JSONField(name = "award_second")
    public String awardSecond = "";

}
