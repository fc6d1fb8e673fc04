/*
 * Payment outcome posted on the EventBus, naming the channel and success or failure. resultCode
 * keeps the provider's status for failures and stays "0" when the two-argument constructor is
 * used.
 */
package com.prirenix.app000005.common.pay;

public class PayResult {

    public enum PayChannel {
        ALI_PAY,
        WECHAT_PAY,
        HUAWEI_PAY,
    }

    public enum PayStatus {
        SUCCESS,
        FAIL,
    }

    public String resultCode = "0";

    public PayStatus status;//支付状态

    public PayChannel channel;

    public PayResult(PayResult.PayChannel channel, PayResult.PayStatus status) {
        this.status = status;
        this.channel = channel;
    }

    public PayResult(PayResult.PayChannel channel, PayResult.PayStatus status, String resultCode) {
        this.status = status;
        this.channel = channel;
        this.resultCode = resultCode;
    }
}
