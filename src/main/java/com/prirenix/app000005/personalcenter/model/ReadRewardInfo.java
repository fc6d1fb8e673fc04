/*
 * Binds a read reward payload: a more-gift link, a money string and acReadDays, all strings that
 * default to empty.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReadRewardInfo implements Serializable {

    @JSONField(name = "get_more_gift_link")
    public String getMoreGiftLink = "";

    @JSONField(name = "money")
    public String money = "";

    @JSONField(name = "ac_read_days")
    public String acReadDays = "";
}
