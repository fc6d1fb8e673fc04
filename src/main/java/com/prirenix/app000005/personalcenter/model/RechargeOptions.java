/*
 * Binds recharge choices: a text line, a list of price items and a list of payment methods, each
 * method an int type with a name.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeOptions implements Serializable {

    /**
     * Apart from PriceItem.schema, no field has a default, so missing keys leave the lists and
     * strings null.
     */
    @JSONField(name = "text")
    public String text;

    @JSONField(name = "price_list")
    public ArrayList<PriceItem> priceList;

    @JSONField(name = "pay_method")
    public ArrayList<PayMethod> payMethod;

    public static class PayMethod implements Serializable {
        @JSONField(name = "type")
        public int type;

        @JSONField(name = "name")
        public String name;
    }

    public static class PriceItem implements Serializable {

        /**
         * id, money and egold are longs, 0 when absent.
         */
        @JSONField(name = "id")
        public long id;

        @JSONField(name = "money")
        public long money;

        @JSONField(name = "egold")
        public long egold;

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "lottery")
        public int lottery;

        @JSONField(name = "schema")
        public String schema = "";
    }
}
