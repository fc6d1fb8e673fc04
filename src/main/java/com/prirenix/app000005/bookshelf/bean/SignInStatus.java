/*
 * JSON model of the daily sign-in state. Counters default to 0 and isSign to false. share has no
 * initializer and stays null when the key is absent, while schema defaults to an empty string.
 */
package com.prirenix.app000005.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 每日签到状态
 */
public class SignInStatus implements Serializable {

    @JSONField(name = "egold")
    public int egold;
    @JSONField(name = "is_sign")
    public boolean isSign;
    /**
     * 用户是否有配置分享内容
     */
    @JSONField(name = "share")
    public ShareInfo share;
    @JSONField(name = "schema")
    public String schema = "";

    /**
     * 累计签到天数
     */
    @JSONField(name = "sum_sign")
    public int sumSign;

    /**
     * 签到获得猪币
     */
    @JSONField(name = "sign_egold")
    public int signEgold;

    /**
     * Nested share payload; its four strings default to empty when keys are missing.
     */
    public static class ShareInfo {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "url")
        public String url = "";
    }

}
