/*
 * Binds a withdrawal page: type, alert, balance and amount strings, rule and button texts, appid,
 * service, a list of packets and an int withdrawStatus. Each WithdrawPacket carries piece and
 * packet ids, a money string and ShareInfo share data.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

import java.util.ArrayList;

public class WithdrawInfo {

    @JSONField(name = "type")
    public String type = "";

    @JSONField(name = "alert")
    public String alert = "";

    /**
     * The amount fields and appid default to "0" rather than empty, so they hold "0" when the key
     * is missing.
     */
    @JSONField(name = "balance")
    public String balance = "0";

    @JSONField(name = "withdrawals")
    public String withdrawals = "0";

    @JSONField(name = "to_egold")
    public String toEgold = "0";

    @JSONField(name = "egold")
    public String egold = "";

    @JSONField(name = "rule")
    public String rule = "";

    @JSONField(name = "btn_text")
    public String btnText = "";

    @JSONField(name = "total_money")
    public String totalMoney = "0";

    @JSONField(name = "appid")
    public String appid = "0";

    @JSONField(name = "service")
    public String service = "";

    @JSONField(name = "list")
    public java.util.ArrayList<WithdrawPacket> list = new ArrayList<WithdrawInfo.WithdrawPacket>();

    /**
     * Starts at -1, so a response without the key can be told apart from one sending 0.
     */
    @JSONField(name = "withdraw_status")
    public int withdrawStatus = -1;

    @JSONField(name = "withdraw_button_text")
    public String withdrawButtonText = "";

    public static class WithdrawPacket {
        @JSONField(name = "pieces_id")
        public String piecesId = "";

        @JSONField(name = "packet_id")
        public String packetId = "";

        @JSONField(name = "money")
        public String money = "";

        @JSONField(name = "share_data")
        public ShareInfo shareData = new ShareInfo();
    }
}
