/*
 * Carries a phone-binding check as bound by fastjson: a check item, an agreement link, a warning
 * title with a list of titled warning entries, and an int bindPhone that reads 0 when the key is
 * absent.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class BindPhoneCheck {

    @JSONField(name = "check_item")
    public String checkItem = "";

    @JSONField(name = "agreement_url")
    public String agreementUrl = "";

    @JSONField(name = "warn_title")
    public String warnTitle = "";

    @JSONField(name = "warn_info")
    public java.util.ArrayList<WarnItem> warnInfo = new ArrayList<BindPhoneCheck.WarnItem>();

    @JSONField(name = "bind_phone")
    public int bindPhone;

    public static class WarnItem {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "info")
        public String info = "";
    }
}
