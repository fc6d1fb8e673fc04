/*
 * Maps the login reply through fastjson; the user id sits under content and stays empty when the
 * reply omits userid.
 */
package com.prirenix.landevan.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录返回数据
 */

public class LoginResultData {

    @JSONField(name = "content")
    public Content content;

    /**
     * 登录返回内容
     */
    public static class Content {

        @JSONField(name = "userid")
        public String userId = "";
    }

}
