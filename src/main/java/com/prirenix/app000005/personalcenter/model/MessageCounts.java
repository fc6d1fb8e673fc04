/*
 * Binds two int counters, for system and feedback messages, each 0 when absent.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageCounts {
    // 系统消息
    @JSONField(name = "sys_msg")
    public int sysMsg;

    // 意见反馈消息
    @JSONField(name = "feedback_msg")
    public int feedbackMsg;
}
