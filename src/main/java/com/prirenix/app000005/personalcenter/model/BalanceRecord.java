/*
 * One balance history row bound by fastjson. ctime is a long that reads 0 when absent, while money
 * and status stay strings as sent.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BalanceRecord {
    @JSONField(name = "ctime")
    public long ctime;

    @JSONField(name = "operate_content")
    public String operateContent = "";

    @JSONField(name = "money")
    public String money = "";

    @JSONField(name = "status")
    public String status = "";

    @JSONField(name = "id")
    public String id = "";
}
