/*
 * Carries the cost preview for downloading a chosen number of chapters, parsed by fastjson from
 * snake_case keys into public fields.
 */
package com.prirenix.app000005.noveldownload.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * String fields start empty and int fields start at zero, so a reply that omits a key still yields
 * non-null text and a defined number.
 */
public class NovelDownLoadCountBean {
    // 实际下载开销
    @JSONField(name = "discount_cnt_cost")
    public String discountCntCost="";
    // 预计要花的章节券
    @JSONField(name = "origin_cnt_cost")
    public String originCntCost="";
    // 用户权益等级
    @JSONField(name = "user_level")
    public String userLevel="";
    // 折扣文案
    @JSONField(name = "discount_text")
    public String discountText="";
    // 实际下载章节数
    @JSONField(name = "download_paragraph_cnt")
    public int downloadParagraphCnt;
    // 实际收费的章节数
    @JSONField(name = "download_paragraph_pay_cnt")
    public int downloadParagraphPayCnt;
    // 剩余章节卡文案
    @JSONField(name = "remaining_sum_text")
    public String remainingSumText="";
    // 下载内容提示文案
    @JSONField(name = "download_paragraph_text")
    public String downloadParagraphText="";
    // 跳转链接
    @JSONField(name = "schema")
    public String schema="";
    // 是否显示购买章节
    @JSONField(name = "show_pay")
    public int showPay;
}
