/*
 * JSON model holding one show_toast string, empty by default.
 */
package com.prirenix.app000005.reward.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RewardToast
{

	@JSONField(name = "show_toast")
	public String showToast = "";


}
