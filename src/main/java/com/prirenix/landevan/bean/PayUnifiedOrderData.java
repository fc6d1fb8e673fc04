/*
 * Maps the WeChat unified-order reply through fastjson, with all order fields nested under
 * content. String fields start empty, so a key absent from the JSON leaves "", while content
 * itself stays null when the reply lacks it.
 */
package com.prirenix.landevan.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信统一下单返回
 */

public class PayUnifiedOrderData {

    @JSONField(name = "content")
    public ContentObject content;

    /**
     * 微信统一下单返回数据
     */
    public static class ContentObject {

        @JSONField(name = "prepay_id")
        public String prepayId = "";

        @JSONField(name = "return_msg")
        public String returnMsg = "";

        /**
         * The only numeric field here; it is read as an int and stays 0 when the key is missing.
         */
        @JSONField(name = "timeStamp")
        public int timeStamp;

        /**
         * The JSON key is package, a Java keyword, so the field carries another name.
         */
        @JSONField(name = "package")
        public String fieldPackage = "";

        @JSONField(name = "appid")
        public String appid = "";

        @JSONField(name = "out_trade_no")
        public String outTradeNo = "";

        @JSONField(name = "nonce_str")
        public String nonceStr = "";

        @JSONField(name = "trade_type")
        public String tradeType = "";

        @JSONField(name = "result_code")
        public String resultCode = "";

        @JSONField(name = "sign")
        public String sign = "";

        @JSONField(name = "mch_id")
        public String mchId = "";

        @JSONField(name = "return_code")
        public String returnCode = "";

        @JSONField(name = "key")
        public String key = "";
    }
}
