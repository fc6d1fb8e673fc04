/*
 * Holds three integer reward amounts that fastjson reads from the egold, coupon and add_coupon
 * keys.
 */
package com.prirenix.app000005.active.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ActiveCouponReward {
    @JSONField(name = "egold")
    public int egold;
    @JSONField(name = "coupon")
    public int coupon;
    @JSONField(name = "add_coupon")
    public int addCoupon;
}
