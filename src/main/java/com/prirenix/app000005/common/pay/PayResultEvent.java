/*
 * Event posted on EventBus after a payment attempt, carrying the channel, the outcome and a result
 * code.
 */
package com.prirenix.app000005.common.pay;

public class PayResultEvent {
    public PayType payType;
    public PayResult payResult;
    /**
     * Stays "0" unless the three-argument constructor supplies a code, such as the Alipay
     * resultStatus on failure.
     */
    public String resultMsg="0";

    public PayResultEvent(PayType payType, PayResult payResult) {
        this.payResult = payResult;
        this.payType = payType;
    }
    public PayResultEvent(PayType payType, PayResult payResult,String errNo) {
        this.payResult = payResult;
        this.payType = payType;
        this.resultMsg=errNo;
    }


    public enum PayType {
        ALI_PAY,
        WECHAT_PAY
    }

    public enum PayResult {
        SUCCESS,
        FAIL
    }
}
