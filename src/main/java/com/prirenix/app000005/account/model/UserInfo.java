/*
 * Serializable data object for a user's profile and account figures, filled by fastjson, which
 * maps each JSON key named in a @JSONField annotation onto the matching public field. When a key
 * is absent the field keeps its initializer, so most strings read as empty and the amount strings
 * read as "0.00" instead of null.
 */
package com.prirenix.app000005.account.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.active.model.ActiveMoneyNotice;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	/**
	 * fastjson matches the annotation name, not the Java field name, so a JSON userid fills
	 * userId.
	 */
	@JSONField(name = "userid")
	public String userId = "";
	@JSONField(name = "nickname")
	public String nickname = "";
	@JSONField(name = "headimgurl")
	public String headImgUrl = "";
	@JSONField(name = "phone")
	public String phone = "";
	@JSONField(name = "sex")
	public int sex = 0;
	@JSONField(name = "birthday")
	public long birthday = 0L;
	@JSONField(name = "expire_time")
	public long expireTime = 0L;
	@JSONField(name = "province")
	public String province = "";
	@JSONField(name = "city")
	public String city = "";
	/**
	 * egold and coupon have no initializer, so as Java ints they are 0 until a value is parsed.
	 */
	@JSONField(name = "egold")
	public int egold;
	@JSONField(name = "coupon")
	public int coupon;
	/**
	 * These four amounts are kept as strings, so they are shown exactly as sent and must be parsed
	 * before any arithmetic.
	 */
	@JSONField(name = "today_share_coupon")
	public String todayShareCoupon = "0.00";
	@JSONField(name = "share_coupon")
	public String shareCoupon = "0.00";
	@JSONField(name = "today_earnings")
	public String todayEarnings = "0.00";
	@JSONField(name = "total_earnings")
	public String totalEarnings = "0.00";
	@JSONField(name = "unit")
	public String unit = "";
	@JSONField(name = "earnings_unit")
	public String earningsUnit = "";
	@JSONField(name = "vip_level")
	public int vipLevel;
	@JSONField(name = "is_expire")
	public int isExpire;
	@JSONField(name = "lv_level")
	public int lvLevel;
	@JSONField(name = "will_expire")
	public int willExpire = 0;
	@JSONField(name = "expire_schema")
	public String expireSchema = "";
	@JSONField(name = "is_author")
	public int isAuthor = 0;
	@JSONField(name = "author_introduce")
	public String authorIntroduce = "";
	@JSONField(name = "author_count_words")
	public String authorCountWords = "";
	@JSONField(name = "author_novel_type")
	public String authorNovelType = "";
	@JSONField(name = "author_fans_hot")
	public String authorFansHot = "";
	@JSONField(name = "background_img")
	public String backgroundImg = "";
	@JSONField(name = "is_month_user")
	public int isMonthUser;
	@JSONField(name = "is_year_user")
	public int isYearUser;
	@JSONField(name = "is_free_user")
	public int isFreeUser;
	@JSONField(name = "bind_phone")
	public int bindPhone;
	/**
	 * The nested JSON object is parsed as ActiveMoneyNotice and stays null when the key is
	 * missing.
	 */
	@JSONField(name = "index_gift_pop")
	public ActiveMoneyNotice indexGiftPop;
}
