/*
 * Serializable so GetCashPacketDialogActivity can receive it as an intent extra. Fields left out
 * of the JSON keep their defaults.
 */
package com.prirenix.app000005.active.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A claimed cash packet (/wallet/get_cash_packet), handed to GetCashPacketDialogActivity.
 */
public class ReaderRedPacketObject implements Serializable {
    @JSONField(name = "num")
    public String num = "";
    @JSONField(name = "unit")
    public String unit = "";
    @JSONField(name = "desc")
    public String desc = "";
}
