/*
 * Binds sign data: an optional remind block with an int status and text, and a list of SignItem
 * rows with ids, name, picture, a long updateTime and an int status.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SignInfo {
    /**
     * No default, so signRemindInfo is null when the response leaves it out.
     */
    @JSONField(name = "sign_remind_info")
    public SignRemind signRemindInfo;

    @JSONField(name = "list")
    public ArrayList<SignItem> list = new ArrayList<SignItem>();

    public static class SignItem {
        @JSONField(name = "id")
        public String id;

        @JSONField(name = "novel_id")
        public String novelId;

        @JSONField(name = "novel_name")
        public String novelName;

        @JSONField(name = "pic")
        public String pic;

        @JSONField(name = "update_time")
        public long updateTime;

        @JSONField(name = "status")
        public int status;
    }
    public static class SignRemind{
        @JSONField(name = "sign_remind_status")
        public int signRemindStatus = 0;

        @JSONField(name = "text")
        public String text = "";
    }

}
