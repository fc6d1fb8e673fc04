package com.prirenix.app000005.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import b.b.w;

import com.prirenix.MainApplication;
import com.prirenix.app000005.common.event.ReddotEvent;

import java.util.ArrayList;
import java.util.HashMap;

@b.y(a = 1, b = {1, 1, 16}, c = {1, 0, 3}, d = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0002\u001e\u001fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00052\u0006\u0010\u0011\u001a\u00020\u0005J\u000e\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0013\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0014\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0017\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0005J\u000e\u0010\u0018\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u0005J\u0010\u0010\u0019\u001a\u00020\n2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0005J%\u0010\u001a\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00052\u0006\u0010\u001b\u001a\u00020\u00062\b\u0010\u001c\u001a\u0004\u0018\u00010\u0016\u00a2\u0006\u0002\u0010\u001dR\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R \u0010\u0007\u001a\u0014\u0012\u0004\u0012\u00020\u0005\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\b0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\n0\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000b\u001a\n \r*\u0004\u0018\u00010\f0\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006 ", e = {"Lcom/prirenix/app000005/common/ReddotManager;", "", "()V", "insideServerTimeMap", "Ljava/util/HashMap;", "", "", "levelMap", "Ljava/util/ArrayList;", "outsideMap", "", "sharedPrefs", "Landroid/content/SharedPreferences;", "kotlin.jvm.PlatformType", "addLevelMap", "", "id", "subtype", "addMine", "dismissReddotByCount", "dismissReddotByTime", "getReddotCount", "", "getSPCountKey", "isCountTypeReddot", "isReddot", "updateServerReddot", "timestamp", "num", "(Ljava/lang/String;JLjava/lang/Integer;)V", "InsideReddotType", "OutsideReddotType", "app_baseRelease"})
public final class ReddotManager {
    private static final android.content.SharedPreferences sharedPrefs = MainApplication.getInstance().getSharedPreferences("RedPrefs", 0);
    private static final java.util.HashMap<java.lang.String, java.lang.Long> insideServerTimeMap = new HashMap<>();
    private static final java.util.HashMap<java.lang.String, java.lang.Boolean> outsideMap = new HashMap<>();
    private static final java.util.HashMap<java.lang.String, java.util.ArrayList<java.lang.String>> levelMap = new HashMap<>();
    public static final com.prirenix.app000005.common.ReddotManager INSTANCE = new ReddotManager();

    static {
        java.util.ArrayList<java.lang.String> mineTabChildren = w.d(new java.lang.String[]{
                InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT(),
                InsideReddotType.getMINE_FEEDBACK(), InsideReddotType.getMINE_SHARE_STORM(),
                InsideReddotType.getMINE_WALLET_STORM(), InsideReddotType.getMINE_COUPON_EXPIRE()});
        java.util.ArrayList<java.lang.String> mineSystemChildren = w.d(new java.lang.String[]{
                InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT()});
        java.util.ArrayList<java.lang.String> discoveryTabChildren = new ArrayList<>();
        levelMap.put(OutsideReddotType.getMINE_TAB_REDDOT(), mineTabChildren);
        levelMap.put(OutsideReddotType.getDISCOVERY_TAB_REDDOT(), discoveryTabChildren);
        levelMap.put(OutsideReddotType.getMINE_SYSTEM_REDDOT(), mineSystemChildren);
        for (java.lang.String key : levelMap.keySet()) {
            outsideMap.put(key, false);
        }
    }
    
    // Reddots that also carry a count stored in preferences.
    public final boolean isCountTypeReddot(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return "comment_square".equals(id);
    }
    
    public final void addLevelMap(@org.jetbrains.annotations.NotNull()
    java.lang.String id, @org.jetbrains.annotations.NotNull()
    java.lang.String subtype) {
        if (levelMap.containsKey(id)) {
            // Move the subtype to the end of the list if it is already present.
            if (levelMap.get(id).contains(subtype)) {
                java.util.ArrayList<java.lang.String> children = levelMap.get(id);
                if (children != null) {
                    children.remove(subtype);
                }
            }
            java.util.ArrayList<java.lang.String> children = levelMap.get(id);
            if (children != null) {
                children.add(subtype);
            }
        }
    }
    
    public final void addMine(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        if (!TextUtils.isEmpty(id)) {
            java.util.ArrayList<java.lang.String> children = levelMap.get(OutsideReddotType.getMINE_SYSTEM_REDDOT());
            if (children != null) {
                children.add(id);
            }
        }
    }
    
    public final void updateServerReddot(@org.jetbrains.annotations.NotNull()
    java.lang.String id, long timestamp, @org.jetbrains.annotations.Nullable()
    java.lang.Integer num) {
        if (timestamp <= 0L) {
            return;
        }
        ReddotEvent event = new ReddotEvent();
        if (isReddot(id)) {
            event.addId(id);
        }
        insideServerTimeMap.put(id, timestamp);
        if (isCountTypeReddot(id) && num != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(getSPCountKey(id), num);
            editor.apply();
        }
        for (java.lang.String key : levelMap.keySet()) {
            if (levelMap.get(key).contains(id) && isReddot(id)) {
                event.addId(key);
                if (timestamp > sharedPrefs.getLong(key, 0L)) {
                    outsideMap.put(key, true);
                }
            }
        }
        de.greenrobot.event.c_2.a().g(event);
    }
    
    public final boolean isReddot(@org.jetbrains.annotations.Nullable()
    java.lang.String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (outsideMap.containsKey(id)) {
            return outsideMap.get(id);
        }
        if (isCountTypeReddot(id)) {
            long seenTime = sharedPrefs.getLong(id, 0L);
            java.lang.Long serverTime = insideServerTimeMap.get(id);
            if (serverTime != null && serverTime > seenTime) {
                return true;
            }
            return getReddotCount(id) > 0;
        }
        long seenTime = sharedPrefs.getLong(id, 0L);
        java.lang.Long serverTime = insideServerTimeMap.get(id);
        return serverTime != null && serverTime > seenTime;
    }
    
    public final int getReddotCount(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return sharedPrefs.getInt(getSPCountKey(id), 0);
    }
    
    public final void dismissReddotByTime(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        if (outsideMap.containsKey(id)) {
            outsideMap.put(id, false);
            for (java.lang.String key : levelMap.keySet()) {
                if (id.equals(key)) {
                    // Remember the newest server time among the children as seen.
                    long latest = 0L;
                    for (java.lang.String child : levelMap.get(key)) {
                        java.lang.Long serverTime = insideServerTimeMap.get(child);
                        if (serverTime != null && serverTime > latest) {
                            latest = serverTime;
                        }
                    }
                    sharedPrefs.edit().putLong(key, latest).apply();
                }
            }
        } else {
            long seenTime = sharedPrefs.getLong(id, 0L);
            java.lang.Long serverTime = insideServerTimeMap.get(id);
            if (serverTime != null && serverTime > seenTime) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong(id, serverTime);
                editor.apply();
            }
        }
    }
    
    public final void dismissReddotByCount(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        if (isCountTypeReddot(id)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(getSPCountKey(id), 0);
            editor.apply();
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getSPCountKey(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return id + "_count";
    }
    
    private ReddotManager() {
        super();
    }
    
    @b.y(a = 1, b = {1, 1, 16}, c = {1, 0, 3}, d = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0013\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u0007R\u001c\u0010\u000b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\f\u0010\u0002\u001a\u0004\b\r\u0010\u0007R\u001c\u0010\u000e\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u000f\u0010\u0002\u001a\u0004\b\u0010\u0010\u0007R\u001c\u0010\u0011\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0012\u0010\u0002\u001a\u0004\b\u0013\u0010\u0007R\u001c\u0010\u0014\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0015\u0010\u0002\u001a\u0004\b\u0016\u0010\u0007\u00a8\u0006\u0017", e = {"Lcom/prirenix/app000005/common/ReddotManager$InsideReddotType;", "", "()V", "MINE_COUPON_EXPIRE", "", "MINE_COUPON_EXPIRE$annotations", "getMINE_COUPON_EXPIRE", "()Ljava/lang/String;", "MINE_FEEDBACK", "MINE_FEEDBACK$annotations", "getMINE_FEEDBACK", "MINE_SHARE_STORM", "MINE_SHARE_STORM$annotations", "getMINE_SHARE_STORM", "MINE_SYS_ACT", "MINE_SYS_ACT$annotations", "getMINE_SYS_ACT", "MINE_SYS_MSG", "MINE_SYS_MSG$annotations", "getMINE_SYS_MSG", "MINE_WALLET_STORM", "MINE_WALLET_STORM$annotations", "getMINE_WALLET_STORM", "app_baseRelease"})
    public static final class InsideReddotType {
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_SYS_MSG = "mine_sys_msg";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_SYS_ACT = "mine_sys_act";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_FEEDBACK = "mine_feedback";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_SHARE_STORM = "mine_storm";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_WALLET_STORM = "mine_wallet";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_COUPON_EXPIRE = "mine_coupon_expire";
        public static final com.prirenix.app000005.common.ReddotManager.InsideReddotType INSTANCE = new InsideReddotType();
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYS_MSG() {
            return MINE_SYS_MSG;
        }
        
        @b.l.h()
        public static void MINE_SYS_MSG$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYS_ACT() {
            return MINE_SYS_ACT;
        }
        
        @b.l.h()
        public static void MINE_SYS_ACT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_FEEDBACK() {
            return MINE_FEEDBACK;
        }
        
        @b.l.h()
        public static void MINE_FEEDBACK$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SHARE_STORM() {
            return MINE_SHARE_STORM;
        }
        
        @b.l.h()
        public static void MINE_SHARE_STORM$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_WALLET_STORM() {
            return MINE_WALLET_STORM;
        }
        
        @b.l.h()
        public static void MINE_WALLET_STORM$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_COUPON_EXPIRE() {
            return MINE_COUPON_EXPIRE;
        }
        
        @b.l.h()
        public static void MINE_COUPON_EXPIRE$annotations() {
        }
        
        private InsideReddotType() {
            super();
        }
    }
    
    @b.y(a = 1, b = {1, 1, 16}, c = {1, 0, 3}, d = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\n\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0005\u0010\u0002\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\t\u0010\u0002\u001a\u0004\b\n\u0010\u0007R\u001c\u0010\u000b\u001a\u00020\u00048\u0006X\u0087D\u00a2\u0006\u000e\n\0\u0012\u0004\b\f\u0010\u0002\u001a\u0004\b\r\u0010\u0007\u00a8\u0006\u000e", e = {"Lcom/prirenix/app000005/common/ReddotManager$OutsideReddotType;", "", "()V", "DISCOVERY_TAB_REDDOT", "", "DISCOVERY_TAB_REDDOT$annotations", "getDISCOVERY_TAB_REDDOT", "()Ljava/lang/String;", "MINE_SYSTEM_REDDOT", "MINE_SYSTEM_REDDOT$annotations", "getMINE_SYSTEM_REDDOT", "MINE_TAB_REDDOT", "MINE_TAB_REDDOT$annotations", "getMINE_TAB_REDDOT", "app_baseRelease"})
    public static final class OutsideReddotType {
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_TAB_REDDOT = "local_mine_tab_reddot";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String DISCOVERY_TAB_REDDOT = "local_discovery_tab_reddot";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_SYSTEM_REDDOT = "local_mine_tab_system_reddot";
        public static final com.prirenix.app000005.common.ReddotManager.OutsideReddotType INSTANCE = new OutsideReddotType();
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_TAB_REDDOT() {
            return MINE_TAB_REDDOT;
        }
        
        @b.l.h()
        public static void MINE_TAB_REDDOT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getDISCOVERY_TAB_REDDOT() {
            return DISCOVERY_TAB_REDDOT;
        }
        
        @b.l.h()
        public static void DISCOVERY_TAB_REDDOT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYSTEM_REDDOT() {
            return MINE_SYSTEM_REDDOT;
        }
        
        @b.l.h()
        public static void MINE_SYSTEM_REDDOT$annotations() {
        }
        
        private OutsideReddotType() {
            super();
        }
    }
}
