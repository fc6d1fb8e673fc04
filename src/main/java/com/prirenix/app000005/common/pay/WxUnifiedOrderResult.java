/*
 * Server reply to a WeChat unified-order request, each JSONField naming the response key for its
 * field. PayManager copies appid, mch_id, prepay_id, nonce_str, timeStamp, package and sign into a
 * WeChat PayReq and aborts if appid is null.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

public class WxUnifiedOrderResult {
    @JSONField(name = "appid")
    public String appId;
    @JSONField(name = "out_trade_no")
    public String outTradeNo;
    @JSONField(name = "code_url")
    public String codeUrl;
    @JSONField(name = "mch_id")
    public String mchId;
    @JSONField(name = "nonce_str")
    public String nonceStr;
    @JSONField(name = "prepay_id")
    public String prepayId;
    @JSONField(name = "result_code")
    public String resultCode;
    @JSONField(name = "return_msg")
    public String returnMsg;
    @JSONField(name = "sign")
    public String sign;
    @JSONField(name = "trade_type")
    public String tradeType;
    @JSONField(name = "timeStamp")
    public String timeStamp;
    @JSONField(name = "package")
    public String packageValue;
}
