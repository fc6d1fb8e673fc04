/*
 * Holds the app's remote configuration as parsed by fastjson, with each JSON key mapped to a field
 * through JSONField. Most string and object fields start with an empty string or a new nested
 * object, so a key missing from the JSON leaves a usable default and not null. The nested classes
 * group related keys, such as icons, splash-screen ads, popups and voice-package downloads. Every
 * class implements Serializable, so a whole parsed config can be serialized.
 */
package com.prirenix.app000005.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.active.bean.FreshSignInGiftObject;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfigObject implements Serializable {

    @JSONField(name = "h5_website")
    public String h5_website = "";

    @JSONField(name = "share_bag_request_url")
    public String share_bag_request_url = "";

    /**
     * The JSON key index_page is read into select_tab; the Java name differs from the key, so look
     * up by the annotation.
     */
    @JSONField(name = "index_page")
    public String select_tab = "";

    @JSONField(name = "icons")
    public IconsObject icons = new IconsObject();//图标(0.bookshelf:书架图标，1.essence：精选图标)

    @JSONField(name = "voice_packet_info")
    public VoicePacketInfoObject voiceInfo = new VoicePacketInfoObject();//语音包可以信息集合

    /**
     * Read from the key show_share_money, not from a key named after this field.
     */
    @JSONField(name = "show_share_money")
    public int show_share_benefits;//是否显示分享 0：不显示 1：显示

    /**
     * Read from the key benefits_link.
     */
    @JSONField(name = "benefits_link")
    public String lingquSchema = "";//领取特权的url(schema)

    @JSONField(name = "show_getdeal")
    public int show_getdeal;//是否显示"赚零花钱"页面(活动(实物及现金奖励)) 1是0否

    @JSONField(name = "show_recommend")
    public int show_recommend;//是否显示智能推荐页面(是) 1是0否

    @JSONField(name = "share_money_name")
    public String share_money_name = "分享赚";   //分享赚的别名

    @JSONField(name = "show_update_benefits")
    public int show_update_benefits;//是否显示我的特权页面 1是0否

    /**
     * Read from the key tuijian_schema.
     */
    @JSONField(name = "tuijian_schema")
    public String tuijian = "";//智能推荐页面的schema

    @JSONField(name = "bind_phone_info")
    public String bind_phone_info = "";

    /**
     * Defaults to 600000 (10 × 60 × 1000) when lee_sent is missing from the JSON.
     */
    @JSONField(name = "lee_sent")
    public long sentTime = 10 * 60 * 1000;

    @JSONField(name = "android_check_status")
    public int android_check_status; //0:商店上架，1:第三方渠道上架

    /**
     * Read from the key show_wechat_login.
     */
    @JSONField(name = "show_wechat_login")
    public int login_yingyong;  //判断是应用宝渠道是否显示微信登录

    @JSONField(name = "splash_screen")
    public SplashScreenObject splashScreenObject = new SplashScreenObject();

    @JSONField(name = "classification_icon_info")
    public ClassificationIconInfo classification_icon_info = new ClassificationIconInfo();

    @JSONField(name = "channel_pop")
    public ChannelPopObject channel_pop = new ChannelPopObject();

    @JSONField(name = "index_pop")
    public IndexPopObject index_pop = new IndexPopObject();

    @JSONField(name = "sign_newwelfare_info")
    public FreshSignInGiftObject signNewWelfareInfo = new FreshSignInGiftObject();

    @JSONField(name = "find_update_timestamp")
    public long find_update_timestamp;

    @JSONField(name = "user_logoff_info")
    public UserLogoffInfo user_logoff_info = new UserLogoffInfo();

    /**
     * Unlike most fields here this one has no initializer, so it stays null unless the JSON
     * supplies mine_game_centre_info; callers must check for null.
     */
    @JSONField(name = "mine_game_centre_info")
    public GameCentreInfo mine_game_centre_info;

    /**
     * Also has no initializer and stays null when mine_comment_square_info is absent.
     */
    @JSONField(name = "mine_comment_square_info")
    public CommentSquareInfo mine_comment_square_info;


    public static class UserLogoffInfo implements Serializable {
        @JSONField(name = "show_entry")
        public int showEntry;//1:展示 0:不展示
    }

    public static class GameCentreInfo implements Serializable {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class CommentSquareInfo implements Serializable {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class ClassificationIconInfo implements Serializable {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Inherits summary, pic, title, btnText and schema from ChannelPopObject, and adds ctime and
     * type, so an index popup JSON object carries all seven keys.
     */
    public static class IndexPopObject extends ChannelPopObject {

        @JSONField(name = "ctime")
        public String ctime = "";
        @JSONField(name = "type")
        public int type = 0;// 0:未设置,1:回流弹窗,2:唤醒弹窗

    }

    public static class ChannelPopObject implements Serializable {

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

    /**
     * One splash-screen ad entry; start_time and end_time are read as int values.
     */
    public static class AdObject implements Serializable {
        @JSONField(name = "pic_url")
        public String picUrl = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "start_time")
        public int startTime;
        @JSONField(name = "end_time")
        public int endTime;
        @JSONField(name = "pic_size")
        public int picSize; //图片尺寸,0:16:9小图,1:全面屏大图
        @JSONField(name = "splash_screen_id")
        public String splashScreenId = "";

    }

    /**
     * Splash settings: duration is 3 when the key is missing, and the ad list starts empty, not
     * null.
     */
    public static class SplashScreenObject implements Serializable {
        @JSONField(name = "duration")
        public int duration = 3;
        @JSONField(name = "list")
        public ArrayList<AdObject> adList = new ArrayList<>();
        @JSONField(name = "video_show")
        public boolean video_show = false;
        @JSONField(name = "video_code_suyi")
        public String video_code_suyi = "";
    }

    public static class IconObject implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "url")
        public String url = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "enable_cancel")
        public int enableCancel;
    }

    public static class IconsObject implements Serializable {
        @JSONField(name = "bookshelf")
        public IconObject bookshelfIcon = new IconObject();
        @JSONField(name = "essence")
        public IconObject essenceIcon = new IconObject();
    }

    public static class VoicePacketInfoObject implements Serializable {

        @JSONField(name = "sv")
        public String sv = "";    //语音辅包.so库版本
        @JSONField(name = "so_url")
        public String soUrl = "";     //语音so包下载地址
        @JSONField(name = "data_url")
        public String dataUrl = "";        //语音data下载地址
    }
}
