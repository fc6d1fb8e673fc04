/*
 * Binds a login response whose data object holds the account: user id, token, nickname, avatar
 * URL, an int role, an int needBind and a read-progress pair of content and schema.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginResponse {
    /**
     * data has no default, so it is null when the response lacks it.
     */
    @JSONField(name = "data")
    public UserAccount data;

    public static class UserAccount implements java.io.Serializable {
        @JSONField(name = "userid")
        public String userId;

        @JSONField(name = "token")
        public String token;

        @JSONField(name = "nickname")
        public String nickname;

        @JSONField(name = "headimgurl")
        public String headImgUrl;

        @JSONField(name = "role")
        public int role;

        @JSONField(name = "need_bind")
        public int needBind;

        @JSONField(name = "read_schedule")
        public ReadProgress readSchedule = new ReadProgress();
    }

    public static class ReadProgress implements java.io.Serializable {
        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "schema")
        public String schema = "";
    }
}
