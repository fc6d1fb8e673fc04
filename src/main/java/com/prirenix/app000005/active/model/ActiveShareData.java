/*
 * Holds share data: an integer share status, money and double_money strings, and a share_info
 * object created empty so it is not null after default construction.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActiveShareData implements Serializable {
    @JSONField(name = "share_status")
    public int shareStatus;
    @JSONField(name = "money")
    public String money = "";
    @JSONField(name = "double_money")
    public String doubleMoney = "";
    @JSONField(name = "share_info")
    public ShareContent shareInfo = new ShareContent();

    /**
     * Nested object with the url, icon, title and desc to share; Serializable like its parent.
     */
    public static class ShareContent implements Serializable {
        @JSONField(name = "url")
        public String url = "";
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "desc")
        public String desc = "";
    }
}
