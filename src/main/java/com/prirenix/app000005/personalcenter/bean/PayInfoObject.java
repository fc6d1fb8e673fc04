/*
 * Maps a payment-options JSON payload into two lists. price_list entries carry id, egold, money
 * and text, and pay_method entries carry a name and an int type. All fields are public and filled
 * by fastjson through JSONField names.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PayInfoObject implements Serializable {

    @JSONField(name = "price_list")
    public ArrayList<PriceItem> price_list;

    @JSONField(name = "pay_method")
    public ArrayList<PayMethodItem> pay_method;

    public static class PriceItem implements Serializable {

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "egold")
        public long egold;

        @JSONField(name = "money")
        public long money;

        @JSONField(name = "text")
        public String text;

    }

    public static class PayMethodItem implements Serializable {

        @JSONField(name = "name")
        public String name;

        /**
         * A bare int code whose allowed values are not defined in this class.
         */
        @JSONField(name = "type")
        public int type;

    }

}
