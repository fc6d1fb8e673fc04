package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Defaults keep the list, the remind info and findId non-null when keys are absent; share stays
 * null unless sent.
 */
public class FindFeed implements Serializable {
    @JSONField(name = "list")
    public ArrayList<FindItem> items = new ArrayList<>();

    @JSONField(name = "share")
    public ShareInfo share;

    @JSONField(name = "reply_comment_remind_info")
    public RemindInfo remindInfo = new RemindInfo();

    @JSONField(name = "find_id")
    public String findId = "";

    public static class RemindInfo {
        @JSONField(name = "latest_user_imgurl")
        public String latestUserImage = "";
    }
}
