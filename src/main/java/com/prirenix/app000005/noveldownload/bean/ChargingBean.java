/*
 * Holds the reply of the download purchase request; fastjson maps each snake_case key named in
 * @JSONField onto the matching public field.
 */
package com.prirenix.app000005.noveldownload.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Text and list fields start non-null, so keys missing from the reply leave empty values.
 */
public class ChargingBean {
    // 是否显示购买章节
    @JSONField(name = "show_pay")
    public int showPay;
    // 支付跳转链接
    @JSONField(name = "pay_schema")
    public String paySchema="";
    // 剩余章节卡文案
    @JSONField(name = "remaining_sum_text")
    public String remainingSumText="";
    // 下载章节数量列表
    @JSONField(name = "list")
    public ArrayList<Integer> numberList = new ArrayList<>();
    // 购买章节数量
    @JSONField(name = "purchase_num")
    public int purchaseNum;
}
