/*
 * Maps a login response's "data" object onto UserInfoContent through fastjson key names. Only the
 * nested class is Serializable, so UserInfoContent can be passed on its own but the wrapper
 * cannot.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginResult {

    @JSONField(name = "data")
    public UserInfoContent data;

    public static class UserInfoContent implements Serializable {

        @JSONField(name = "role")
        public int role;

        @JSONField(name = "token")
        public String token;

        @JSONField(name = "headimgurl")
        public String headimgurl;

        /**
         * The Java names nick_name and uid differ from the JSON keys "nickname" and "userid", so
         * renaming or dropping the annotation breaks the mapping.
         */
        @JSONField(name = "nickname")
        public String nick_name;

        @JSONField(name = "userid")
        public String uid;

        @JSONField(name = "need_bind")
        public int need_bind;

    }

}
