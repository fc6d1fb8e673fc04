/*
 * Holds the signed Alipay order fields returned by the unified-order endpoint, mapped by fastjson.
 * PayUtil joins them in key order into the order string for the Alipay SDK. Each field defaults to
 * an empty string when it is absent from the reply.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 阿里支付数据类
 */
public class AliPayData {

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
    public String version =  "";
}
