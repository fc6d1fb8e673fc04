/*
 * Maps is_jump, money and link; isJump starts at 1, so an absent is_jump reads as 1.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ActiveJumpInfo {
    @JSONField(name = "is_jump")
    public int isJump = 1;
    @JSONField(name = "money")
    public String money = "";
    @JSONField(name = "link")
    public String link = "";
}
