/*
 * Maps errno and errmsg via fastjson; code starts at 1, not 0.
 */
package com.prirenix.app000005.common.api;

import com.alibaba.fastjson.annotation.JSONField;

public class ErrorResponse {

    @JSONField(name = "errno")
    public int code = 1;

    @JSONField(name = "errmsg")
    public String message;
}
