/*
 * Holds app-wide configuration mapped from JSON by fastjson through the JSONField names, with the
 * nested types below for grouped entries. String fields start as "" and most object fields as new
 * instances, so keys missing from the JSON leave non-null defaults. mineCommentSquareInfo,
 * mineGameCentreInfo and homeInsertSuyi have no initializer and stay null when absent. AppConfig
 * and every nested type declared here implement Serializable.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.active.model.ActiveRewardPage;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    @JSONField(name = "h5_website")
    public String h5Website = "";

    @JSONField(name = "share_bag_request_url")
    public String shareBagRequestUrl = "";

    @JSONField(name = "index_page")
    public String indexPage = "";

    /**
     * The int fields here are taken as sent; with no key they stay 0.
     */
    @JSONField(name = "android_check_status")
    public int androidCheckStatus;

    @JSONField(name = "icons")
    public IconGroup icons = new IconGroup();

    @JSONField(name = "voice_packet_info")
    public VoicePacketInfo voicePacketInfo = new VoicePacketInfo();

    @JSONField(name = "benefits_link")
    public String benefitsLink = "";

    @JSONField(name = "share_money_name")
    public String shareMoneyName = "分享赚";

    @JSONField(name = "tuijian_schema")
    public String tuijianSchema = "";

    @JSONField(name = "bind_phone_info")
    public String bindPhoneInfo = "";

    /**
     * Defaults to 600000 (10 * 60 * 1000) if the JSON has no lee_sent key.
     */
    @JSONField(name = "lee_sent")
    public long leeSent = 10 * 60 * 1000;

    @JSONField(name = "splash_screen")
    public SplashScreenInfo splashScreen = new SplashScreenInfo();

    @JSONField(name = "show_share_money")
    public int showShareMoney;

    @JSONField(name = "show_recommend")
    public int showRecommend;

    @JSONField(name = "classification_icon_info")
    public ClassificationIconInfo classificationIconInfo = new ClassificationIconInfo();

    @JSONField(name = "show_update_benefits")
    public int showUpdateBenefits;

    /**
     * Has no initializer, so it stays null unless the JSON has this key, unlike most object fields
     * here; readers must check for null.
     */
    @JSONField(name="mine_comment_square_info")
    public CommentSquareInfo mineCommentSquareInfo;

    /**
     * Also null when absent; check before use.
     */
    @JSONField(name="mine_game_centre_info")
    public GameCentreInfo mineGameCentreInfo;

    @JSONField(name="show_getdeal")
    public int showGetDeal;

    /**
     * This string is left null, not "", when the key is missing.
     */
    @JSONField(name="home_inser_suyi")
    public String homeInsertSuyi;

    /**
     * A plain PopInfo with the five shared pop keys.
     */
    @JSONField(name = "channel_pop")
    public PopInfo channelPop = new PopInfo();

    /**
     * Declared as IndexPopInfo, so it reads the five PopInfo keys plus ctime and type.
     */
    @JSONField(name = "index_pop")
    public IndexPopInfo indexPop = new IndexPopInfo();

    @JSONField(name = "sign_newwelfare_info")
    public ActiveRewardPage signNewwelfareInfo = new ActiveRewardPage();

    @JSONField(name = "find_update_timestamp")
    public long findUpdateTimestamp;

    @JSONField(name = "show_wechat_login")
    public int showWechatLogin;

    @JSONField(name = "user_logoff_info")
    public UserLogoffInfo userLogoffInfo = new UserLogoffInfo();

    /**
     * bds and xfs use separate types of the same shape, each holding appid, key and secret strings
     * that start empty.
     */
    @JSONField(name = "bds")
    public BdsConfig bds = new BdsConfig();

    @JSONField(name = "xfs")
    public XfsConfig xfs = new XfsConfig();

    /**
     * Groups two IconEntry values under the icons key; both start non-null.
     */
    public static class IconGroup implements Serializable {
        @JSONField(name = "bookshelf")
        public IconEntry bookshelf = new IconEntry();
        @JSONField(name = "essence")
        public IconEntry essence = new IconEntry();
    }

    public static class IconEntry implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "enable_cancel")
        public int enableCancel;

        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * duration starts at 3 and videoShow at false when the JSON leaves them out; list starts empty
     * rather than null.
     */
    public static class SplashScreenInfo implements Serializable {
        @JSONField(name = "duration")
        public int duration = 3;
        @JSONField(name = "list")
        public ArrayList<SplashScreenItem> list = new ArrayList<>();
        @JSONField(name = "video_show")
        public boolean videoShow = false;
        @JSONField(name = "video_code_suyi")
        public String videoCodeSuyi = "";
    }

    /**
     * One splash entry; startTime and endTime are plain ints taken as sent, with no range check.
     */
    public static class SplashScreenItem implements Serializable {
        @JSONField(name = "pic_url")
        public String picUrl = "";
        @JSONField(name = "pic_size")
        public int picSize;

        @JSONField(name = "start_time")
        public int startTime;

        @JSONField(name = "end_time")
        public int endTime;

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "splash_screen_id")
        public String splashScreenId = "";
    }

    /**
     * Three strings from voice_packet_info, each "" by default.
     */
    public static class VoicePacketInfo implements Serializable {

        @JSONField(name = "sv")
        public String sv = "";

        @JSONField(name = "so_url")
        public String soUrl = "";

        @JSONField(name = "data_url")
        public String dataUrl = "";
    }

    /**
     * ClassificationIconInfo, CommentSquareInfo and GameCentreInfo share id and schema; only the
     * first adds icon.
     */
    public static class ClassificationIconInfo implements Serializable {

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "icon")
        public String icon = "";

        @JSONField(name = "schema")
        public String schema = "";


    }
    public static class CommentSquareInfo implements Serializable {

        @JSONField(name = "id")
        public String id = "";


        @JSONField(name = "schema")
        public String schema = "";
    }
    public static class GameCentreInfo implements Serializable {

        @JSONField(name = "id")
        public String id = "";


        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Extends PopInfo, so fastjson fills summary, pic, title, btn_text and schema here as well as
     * ctime and type. type defaults to 0.
     */
    public static class IndexPopInfo extends PopInfo {
        @JSONField(name = "ctime")
        public String ctime = "";
        @JSONField(name = "type")
        public int type = 0;
    }
    /**
     * The base pop shape: five strings, each "" until set.
     */
    public static class PopInfo implements Serializable{
        @JSONField(name = "summary")
        public String summary = "";
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "btn_text")
        public String btnText = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class UserLogoffInfo implements Serializable {
        @JSONField(name = "show_entry")
        public int showEntry;
    }

    public static class BdsConfig implements Serializable {
        @JSONField(name = "appid")
        public String appId = "";

        @JSONField(name = "key")
        public String key = "";

        @JSONField(name = "secret")
        public String secret = "";
    }

    /**
     * Has the same fields and JSON names as BdsConfig, kept as its own type for the xfs key.
     */
    public static class XfsConfig implements Serializable {
        @JSONField(name = "appid")
        public String appId = "";

        @JSONField(name = "key")
        public String key = "";

        @JSONField(name = "secret")
        public String secret = "";
    }
}
