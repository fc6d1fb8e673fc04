/*
 * Maps an API reply's errno and errmsg through fastjson; status stays 1 when errno is absent.
 */
package com.prirenix.app000005.common.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用来解析API返回值成一个实体对象，包含errorno和errormsg。
 */
public class ApiResult {
    @JSONField(name = "errno")
    public int status = 1;

    @JSONField(name = "errmsg")
    public String message;
}
