/*
 * Binds a list of invitees, each with an id, user name, textChar, textNum and an invite time, all
 * kept as strings that default to empty.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class InviteList {
    @JSONField(name = "list")
    public java.util.ArrayList<Invitee> list = new ArrayList<InviteList.Invitee>();

    public static class Invitee {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "user_name")
        public String userName = "";

        @JSONField(name = "text_char")
        public String textChar = "";

        @JSONField(name = "text_num")
        public String textNum  = "";

        @JSONField(name = "invite_time")
        public String inviteTime = "";
    }
}
