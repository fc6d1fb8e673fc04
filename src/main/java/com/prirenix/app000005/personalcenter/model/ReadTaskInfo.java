/*
 * Binds a reading task page: a task block with a title, description and list of TaskDay entries,
 * and a record section listing TaskStatus entries. It also holds a share link, acReadDays, total
 * money, button text and link, and an int readDuration. Nested objects and lists start non-null,
 * so absent sections yield empty containers rather than null. Every class here is Serializable, so
 * an instance can be passed whole where Java serialization is used.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadTaskInfo implements Serializable {

    @JSONField(name = "read_task")
    public ReadTask readTask = new ReadTask();

    @JSONField(name = "read_record")
    public RecordSection readRecord = new RecordSection();

    @JSONField(name = "share_link")
    public String shareLink = "";

    @JSONField(name = "ac_read_days")
    public String acReadDays = "";

    @JSONField(name = "total_money")
    public String totalMoney = "";

    @JSONField(name = "but_text")
    public String butText = "";

    @JSONField(name = "but_link")
    public String butLink = "";

    @JSONField(name = "read_duration")
    public int readDuration;

    public static class ReadTask implements Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "list")
        public java.util.ArrayList<TaskDay> list = new ArrayList<TaskDay>();
    }

    public static class TaskDay implements Serializable {
        @JSONField(name = "text")
        public String text = "";

        @JSONField(name = "money_text")
        public String moneyText = "";

        @JSONField(name = "go_link")
        public String goLink = "";

        /**
         * day and status are ints that read 0 when the key is missing, the same as an explicit 0.
         */
        @JSONField(name = "day")
        public int day;

        @JSONField(name = "status")
        public int status;
    }

    public static class RecordSection implements Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "list")
        public java.util.ArrayList<TaskStatus> list = new ArrayList<TaskStatus>();
    }

    public static class TaskStatus implements Serializable {
        @JSONField(name = "status")
        public int status;

        @JSONField(name = "num")
        public String num = "";
    }
}
