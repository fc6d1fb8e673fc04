/*
 * Holds the fastjson-mapped reply to an Alipay order request. The signed order fields sit as
 * strings under content, and each starts as an empty string, so a key missing from the JSON leaves
 * "" rather than null.
 */
package com.prirenix.landevan;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 支付宝下单返回数据
 */

public class AliPayData {

    /**
     * Has no initializer, so it stays null when the reply has no content key.
     */
    @JSONField(name = "content")
    public Content content;

    /**
     * 支付宝下单返回数据
     */
    public static class Content {
        @JSONField(name = "sign")
        public String sign = "";

        @JSONField(name = "biz_content")
        public String bizContent = "";

        @JSONField(name = "timestamp")
        public String timestamp = "";

        @JSONField(name = "sign_type")
        public String signType = "";

        @JSONField(name = "notify_url")
        public String notifyUrl = "";

        @JSONField(name = "charset")
        public String charset = "";

        @JSONField(name = "method")
        public String method = "";

        @JSONField(name = "app_id")
        public String appId = "";

        @JSONField(name = "version")
        public String version = "";
    }

}
