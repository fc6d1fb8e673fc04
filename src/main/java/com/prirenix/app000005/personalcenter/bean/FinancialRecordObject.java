/*
 * Maps a JSON payload whose "list" array holds financial records into FinancialRecordItem objects,
 * using fastjson JSONField names for each key. Both classes are Serializable, so a parsed result
 * can be passed whole.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class FinancialRecordObject implements Serializable {

    @JSONField(name = "list")
    public ArrayList<FinancialRecordItem> list;

    public static class FinancialRecordItem implements Serializable {

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "egold")
        public long egold;

        @JSONField(name = "money")
        public long money;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "time")
        public long time;

    }

}
