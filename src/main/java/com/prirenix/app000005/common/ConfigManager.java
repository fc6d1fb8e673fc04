/*
 * Holds one shared app configuration and one list of discovery-page channels. When the single
 * instance is first created, it loads the configuration from Base64 text of a Java-serialized
 * object stored in the "pref" SharedPreferences. Getters read fields of the current AppConfig and
 * either turn numeric flags into booleans or return fixed fallbacks. saveConfig and saveFindItems
 * replace the in-memory copy, write it back under their own keys and post an EventBus event so
 * listeners can react. applyRemoteConfig combines a HomeConfig's red-dot list with the channels
 * and the config to register and update red dots in ReddotManager.
 */
package com.prirenix.app000005.common;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.prirenix.MainApplication;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.model.ConfigUpdatedEvent;
import com.prirenix.app000005.common.model.FindDataUpdatedEvent;
import com.prirenix.app000005.common.model.HomeConfig;
import com.prirenix.app000005.find.model2.FindChannel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Built only through getInstance because the constructor is private, so every caller shares the
 * same config and channel list.
 */
public class ConfigManager {
    private static final String configKey = "appconfigdata";
    private static final String findKey = "finddata";
    public static final long cacheTimeout = 600000L;
    /**
     * Static flag that only setReady writes and isReady reads; nothing in this class sets it, so
     * its meaning comes from the callers.
     */
    private static boolean ready = false;
    /**
     * Starts as a fresh AppConfig and is replaced only by a decoded AppConfig or by a non-null
     * argument to saveConfig.
     */
    private AppConfig config;
    /**
     * Null until saveFindItems runs; getFindItems substitutes the built-in defaults while it is
     * null or empty.
     */
    private ArrayList<FindChannel> findItems;

    private ConfigManager() {
        // No field has an initializer, so config is still null here and a default AppConfig is
        // always created first; it stays if nothing is stored or decoding fails.
        if (config == null) {
            config = new AppConfig();
        }
        // Mode 0 is MODE_PRIVATE; this is the same file and key that saveConfig writes.
        SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences("pref", 0);
        String base64 = pref.getString(configKey, null);
        if (base64 != null) {
            Object object = null;
            try {
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // IO and class-lookup errors are only logged, which leaves object null so the
                // default config is kept.
                object = ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Only an AppConfig replaces the default, so stored data of any other type is ignored.
            if (object != null && object instanceof AppConfig) {
                config = (AppConfig) object;
            }
        }
    }

    public static ConfigManager getInstance() {
        // The JVM initializes InstanceHolder on the first call, so the constructor and its
        // preference read run once, lazily and thread-safely.
        return InstanceHolder.instance;
    }

    public String getBaseUrl() {
        if (config != null) {
            return config.h5Website;
        }
        return "";
    }

    public long getCacheTimeout() {
        if (config != null) {
            return config.leeSent;
        }
        // Same value as the cacheTimeout constant.
        return 600000L;
    }

    public boolean isFeatureEnabled() {
        if (config != null) {
            // Unlike the flags below, which treat any positive value as on, this one needs exactly
            // 1: a value of 2 gives false here but true in hasBanner.
            return config.showWechatLogin == 1;
        }
        return false;
    }

    public String getUpdateUrl() {
        if (config != null) {
            return config.benefitsLink;
        }
        return "";
    }

    public boolean hasBanner() {
        if (config != null) {
            return config.showRecommend > 0;
        }
        return false;
    }

    public AppConfig getConfig() {
        return config;
    }

    public long getTimestamp() {
        if (config != null) {
            // A null or empty timestamp gives 0; a non-numeric one makes Long.valueOf throw
            // NumberFormatException.
            if (TextUtils.isEmpty(config.signNewwelfareInfo.timestamp)) {
                return 0L;
            }
            return Long.valueOf(config.signNewwelfareInfo.timestamp);
        }
        return 0;
    }

    public String getVersionName() {
        if (config != null) {
            return config.indexPage;
        }
        return "";
    }

    public AppConfig.PopInfo getSplashConfig() {
        if (config != null) {
            return config.channelPop;
        }
        return null;
    }

    public AppConfig.IndexPopInfo getTabConfig() {
        if (config != null) {
            return config.indexPop;
        }
        return null;
    }

    public String getAppName() {
        if (config != null) {
            return config.shareBagRequestUrl;
        }
        return "";
    }

    public boolean isCommentEnabled() {
        if (config != null) {
            return config.showUpdateBenefits > 0;
        }
        return false;
    }

    public boolean isRewardEnabled() {
        if (config != null) {
            return config.showGetDeal > 0;
        }
        return false;
    }

    public boolean isSignInEnabled() {
        if (config != null) {
            return config.androidCheckStatus > 0;
        }
        return false;
    }

    public boolean isVipEnabled() {
        if (config != null) {
            return config.showShareMoney > 0;
        }
        return false;
    }

    public String getShareTitle() {
        if (config != null) {
            return config.shareMoneyName;
        }
        return "分享赚";
    }

    public String getShareContent() {
        if (config != null) {
            return config.tuijianSchema;
        }
        return "";
    }

    public String getShareImage() {
        if (config != null) {
            return config.bindPhoneInfo;
        }
        return "";
    }

    public AppConfig.VoicePacketInfo getStartupConfig() {
        if (config != null) {
            return config.voicePacketInfo;
        }
        // Returns a new empty object rather than null, so callers can read it without a null
        // check.
        return new AppConfig.VoicePacketInfo();
    }

    public AppConfig.IconEntry getPopupAd() {
        if (config != null) {
            return config.icons.essence;
        }
        return null;
    }

    public void clearPopupAd() {
        if (config != null) {
            // Clears only the in-memory entry; the stored copy keeps it until the next saveConfig
            // writes the config again.
            config.icons.essence = null;
        }
    }

    public AppConfig.IconEntry getSplashAd() {
        if (config != null) {
            return config.icons.bookshelf;
        }
        return null;
    }

    public AppConfig.SplashScreenInfo getRecommendConfig() {
        if (config != null) {
            return config.splashScreen;
        }
        return null;
    }

    public String getChannelId() {
        if (config != null) {
            return config.homeInsertSuyi;
        }
        return null;
    }

    public void clearSplashAd() {
        if (config != null) {
            // In-memory only, like clearPopupAd.
            config.icons.bookshelf = null;
        }
    }

    public ArrayList<FindChannel> getFindItems() {
        // An empty saved list counts as none, so the defaults are shown.
        if (findItems != null && findItems.size() > 0) {
            return findItems;
        } else {
            return loadDefaultFindItems();
        }
    }

    public AppConfig.BdsConfig getWechatConfig() {
        // Returns a new empty BdsConfig when the entry is missing or has no appId, whereas
        // getQqConfig returns null in the same case, so only the latter needs a null check.
        if (config != null && config.bds != null && !TextUtils.isEmpty(config.bds.appId)) {
            return config.bds;
        }
        return new AppConfig.BdsConfig();
    }

    public AppConfig.XfsConfig getQqConfig() {
        if (config != null && config.xfs != null && !TextUtils.isEmpty(config.xfs.appId)) {
            return config.xfs;
        }
        return null;
    }

    public boolean isSplashEnabled() {
        return config != null && config.userLogoffInfo != null && config.userLogoffInfo.showEntry == 1;
    }

    public static boolean isReady() {
        return ready;
    }

    // 发现页的默认配置，未收到服务端数据时使用
    private ArrayList<FindChannel> loadDefaultFindItems() {
        String jsonString = "[{\"type\":\"vertical_three\",\"list\":[{\"id\":\"task\",\"icon\":\"file:///android_asset/find_item_task.png\",\"title\":\"任务\",\"desc\":\"\",\"schema\":\"wandu://h5?url=http%3A%2F%2Fh5.example%2Ftask%2Findex\"},{\"id\":\"act\",\"icon\":\"file:///android_asset/find_item_act.png\",\"title\":\"活动\",\"desc\":\"\",\"schema\":\"wandu://h5?url=http%3A%2F%2Fh5.example%2Fact%2Fmain_view\"},{\"id\":\"redpacket\",\"icon\":\"file:///android_asset/find_item_redpacket.png\",\"title\":\"红包\",\"desc\":\"\",\"schema\":\"wandu://h5?url=http%3A%2F%2Fh5.example%2Factivities%2Fredpacket%2Fsquare\"}]},{\"type\":\"gray_hr\"},{\"type\":\"horizontal\",\"id\":\"stacks\",\"icon\":\"file:///android_asset/find_item_shuku.png\",\"title\":\"书库\",\"desc\":\"\",\"schema\":\"wandu://shuku_index\"},{\"type\":\"horizontal\",\"id\":\"top\",\"icon\":\"file:///android_asset/find_item_top.png\",\"title\":\"排行榜\",\"desc\":\"\",\"schema\":\"wandu://top_index\"},{\"type\":\"horizontal\",\"id\":\"top\",\"icon\":\"file:///android_asset/find_item_comment_square.png\",\"title\":\"书评广场\",\"desc\":\"\",\"schema\":\"wandu://comment_square\"}]";
        // The string is parsed again on every call, so each caller gets its own list and changes
        // made to it are not kept.
        return (ArrayList<FindChannel>) JSON.parseArray(jsonString, FindChannel.class);
    }

    public void saveConfig(AppConfig config) {
        if (config == null) {
            return;
        }
        // Assigned before serializing, so the in-memory config changes and the event is posted
        // even when writing fails.
        this.config = config;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this.config);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preferences are written only if the object stream was created; apply() commits in the
        // background.
        if (oos != null) {
            SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences("pref", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(configKey, Base64.encodeToString(baos.toByteArray(), 0));
            editor.apply();
        }
        // Posted whether or not the config was persisted.
        EventBus.getDefault().post(new ConfigUpdatedEvent());
    }

    public void saveFindItems(ArrayList<FindChannel> findItems) {
        if (findItems == null) {
            return;
        }
        this.findItems = findItems;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this.findItems);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (oos != null) {
            SharedPreferences pref = MainApplication.getAppContext().getSharedPreferences("pref", 0);
            SharedPreferences.Editor editor = pref.edit();
            // Nothing in this class reads findKey back, so after a restart getFindItems returns
            // the defaults until saveFindItems runs again.
            editor.putString(findKey, Base64.encodeToString(baos.toByteArray(), 0));
            editor.apply();
        }
        // Posted whether or not the list was persisted.
        EventBus.getDefault().post(new FindDataUpdatedEvent());
    }

    public void applyRemoteConfig(HomeConfig homeConfig) {
        // The server ids are gathered first so that each banner check is a single contains lookup;
        // duplicate ids do no harm.
        ArrayList<String> redDotIds = new ArrayList<>();
        for (HomeConfig.RedDotInfo item : homeConfig.reddots) {
            redDotIds.add(item.id);
        }
        // Goes through getFindItems, so the default channels are matched when none have been
        // saved; each banner whose id the server listed is attached to the discovery-tab red dot.
        for (FindChannel channelItem : getFindItems()) {
            for (FindChannel.FindBanner banner : channelItem.feeds) {
                if (redDotIds.contains(banner.id)) {
                    ReddotManager.INSTANCE.addLevelMap(ReddotManager.OutsideReddotType.getDiscoveryTabReddot(), banner.id);
                }
            }
        }
        if (config != null) {
            // These two entries are registered whenever the config has their ids, whether or not
            // the server's list mentions them.
            if (config.mineCommentSquareInfo != null && !TextUtils.isEmpty(config.mineCommentSquareInfo.id)) {
                ReddotManager.INSTANCE.addMine(config.mineCommentSquareInfo.id);
            }
        }
        if (config != null) {
            if (config.mineGameCentreInfo != null && !TextUtils.isEmpty(config.mineGameCentreInfo.id)) {
                ReddotManager.INSTANCE.addMine(config.mineGameCentreInfo.id);
            }
        }
        // Runs after every registration above, and passes each server red dot's timestamp and
        // count on, whether or not it matched a banner.
        for (HomeConfig.RedDotInfo redDot : homeConfig.reddots) {
            ReddotManager.INSTANCE.updateServerReddot(redDot.id, redDot.timestamp, redDot.showNum);
        }
    }

    public static void setReady(boolean ready) {
        ConfigManager.ready = ready;
    }

    private static class InstanceHolder {
        static final ConfigManager instance = new ConfigManager();
    }
}
