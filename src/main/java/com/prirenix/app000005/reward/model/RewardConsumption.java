/*
 * JSON model of a reward consumption: a consumption_id string that defaults to empty and a share
 * block that starts as a fresh ShareInfo.
 */
package com.prirenix.app000005.reward.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.io.Serializable;

public class RewardConsumption implements Serializable
{
    @JSONField(name = "consumption_id")
    public String consumptionId="";

    @JSONField(name = "share")
    public ShareInfo share = new ShareInfo();


}
