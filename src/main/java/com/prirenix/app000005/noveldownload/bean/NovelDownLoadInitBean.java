/*
 * Holds the setup data for the download panel, such as the default chapter count and the list of
 * download types, read by fastjson from snake_case keys.
 */
package com.prirenix.app000005.noveldownload.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class NovelDownLoadInitBean {
    // 下载的章节数
    @JSONField(name = "download_paragraph_cnt")
    public int downloadParagraphCnt;
    // 用户权益等级
    @JSONField(name = "user_level")
    public String userLevel="";
    // 是否显示购买章节
    @JSONField(name = "show_pay")
    public int showPay;
    // 折扣文案
    @JSONField(name = "discount_text")
    public String discountText="";
    // 描述
    @JSONField(name = "remaining_sum_text")
    public String remainingSumText="";
    // 跳转链接
    @JSONField(name = "pay_schema")
    public String paySchema="";
    // 规则文案
    @JSONField(name = "regulation_text")
    public String regulationText="";
    // 下载多少章用户默认选中数
    @JSONField(name = "download_default_num")
    public int downloadDefaultNum;
    // 下载类型列表
    @JSONField(name = "download_type_list")
    public ArrayList<Integer> downloadTypeList = new ArrayList<>();
}
