/*
 * Tracks which red-dot badges are lit, from server timestamps held in memory and last-seen
 * timestamps and counts kept in the "RedPrefs" preferences. Child (inside) dots are lit while
 * their server time is newer than their seen time, and parent (outside) dots carry an in-memory
 * flag that `updateServerReddot` raises and `dismissReddotByTime` clears. `levelMap` links each
 * parent id to its child ids, and each update posts a sticky `StringList` holding the lit child
 * and its parents. Server times and parent flags start empty or false on every process start,
 * while seen times and counts persist.
 */
package com.prirenix.app000005.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirenix.MainApplication;
import com.prirenix.app000005.common.model.StringList;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReddotManager {
    /**
     * Built during class initialisation, so `MainApplication.getInstance()` must already return an
     * instance before any member of this class is first touched.
     */
    private static final android.content.SharedPreferences sharedPrefs = MainApplication.getInstance().getSharedPreferences("RedPrefs", 0);
    /**
     * Newest server timestamp reported per id, filled only by `updateServerReddot` with positive
     * values.
     */
    private static final java.util.HashMap<java.lang.String, java.lang.Long> insideServerTimeMap = new HashMap<>();
    /**
     * Lit flag per parent id; it holds exactly the `levelMap` keys, each set to false in the
     * static block.
     */
    private static final java.util.HashMap<java.lang.String, java.lang.Boolean> outsideMap = new HashMap<>();
    /**
     * Parent id to ordered child ids; a child may sit under several parents, as the system-message
     * ids do.
     */
    private static final java.util.HashMap<java.lang.String, java.util.ArrayList<java.lang.String>> levelMap = new HashMap<>();
    public static final com.prirenix.app000005.common.ReddotManager INSTANCE = new ReddotManager();
    // Callers reach the (static) methods through the class, INSTANCE or Companion alike.
    public static final com.prirenix.app000005.common.ReddotManager Companion = INSTANCE;

    static {
        java.util.ArrayList<java.lang.String> mineTabChildren = kotlin.collections.CollectionsKt.arrayListOf(new java.lang.String[]{
                InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT(),
                InsideReddotType.getMINE_FEEDBACK(), InsideReddotType.getMINE_SHARE_STORM(),
                InsideReddotType.getMINE_WALLET_STORM(), InsideReddotType.getMINE_COUPON_EXPIRE()});
        java.util.ArrayList<java.lang.String> mineSystemChildren = kotlin.collections.CollectionsKt.arrayListOf(new java.lang.String[]{
                InsideReddotType.getMINE_SYS_MSG(), InsideReddotType.getMINE_SYS_ACT()});
        // The discovery parent starts with no children, so it can only light once `addLevelMap`
        // gives it some.
        java.util.ArrayList<java.lang.String> discoveryTabChildren = new ArrayList<>();
        levelMap.put(OutsideReddotType.getMINE_TAB_REDDOT(), mineTabChildren);
        levelMap.put(OutsideReddotType.getDISCOVERY_TAB_REDDOT(), discoveryTabChildren);
        levelMap.put(OutsideReddotType.getMINE_SYSTEM_REDDOT(), mineSystemChildren);
        // Every parent starts unlit, whatever seen times are stored in preferences.
        for (java.lang.String key : levelMap.keySet()) {
            outsideMap.put(key, false);
        }
    }
    
    // Reddots that also carry a count stored in preferences.
    public static boolean isCountTypeReddot(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return "comment_square".equals(id);
    }
    
    /**
     * Only attaches children to parents that already exist; an unknown `id` is silently ignored,
     * and removing before adding keeps each child listed once.
     */
    public static void addLevelMap(@org.jetbrains.annotations.NotNull()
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
    
    /**
     * Appends to the system parent without a duplicate check, so adding the same id twice lists it
     * twice.
     */
    public static void addMine(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        if (!TextUtils.isEmpty(id)) {
            java.util.ArrayList<java.lang.String> children = levelMap.get(OutsideReddotType.getMINE_SYSTEM_REDDOT());
            if (children != null) {
                children.add(id);
            }
        }
    }
    
    public static void updateServerReddot(@org.jetbrains.annotations.NotNull()
    java.lang.String id, long timestamp, @org.jetbrains.annotations.Nullable()
    java.lang.Integer num) {
        // Zero or negative timestamps are dropped before any state changes, so they never light or
        // overwrite anything.
        if (timestamp <= 0L) {
            return;
        }
        // The new time is stored before the checks, so a dot seen for the first time is in the event.
        insideServerTimeMap.put(id, timestamp);
        if (isCountTypeReddot(id) && num != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(getSPCountKey(id), num);
            editor.apply();
        }
        // Example: `updateServerReddot("mine_sys_msg", 1000, null)` with nothing seen yet makes
        // the child lit, so the event holds the child, the mine tab parent and the system parent,
        // and both parent flags turn true if their stored seen time is below 1000.
        StringList event = new StringList();
        if (isReddot(id)) {
            event.addItem(id);
        }
        for (java.lang.String key : levelMap.keySet()) {
            // A parent is named in the event whenever the child is lit, but its flag is raised
            // only when this timestamp beats the time recorded for the parent at its last
            // dismissal.
            if (levelMap.get(key).contains(id) && isReddot(id)) {
                event.addItem(key);
                if (timestamp > sharedPrefs.getLong(key, 0L)) {
                    outsideMap.put(key, true);
                }
            }
        }
        // Sticky posting lets a subscriber that registers later still receive the latest event.
        de.greenrobot.event.EventBus.getDefault().postSticky(event);
    }
    
    /**
     * Parents answer from their flag alone; children compare the in-memory server time with the
     * stored seen time, so a child with no server time this process is never lit by time.
     */
    public static boolean isReddot(@org.jetbrains.annotations.Nullable()
    java.lang.String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (outsideMap.containsKey(id)) {
            return outsideMap.get(id);
        }
        // Count-type dots also stay lit while their stored count is above zero, even after their
        // time has been dismissed.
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
    
    public static int getReddotCount(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return sharedPrefs.getInt(getSPCountKey(id), 0);
    }
    
    /**
     * For a parent, clears the flag and stores the newest child server time as its seen time; for
     * a child, moves its seen time forward to the server time.
     */
    public static void dismissReddotByTime(@org.jetbrains.annotations.NotNull()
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
            // Seen time only ever moves forward, and nothing is written when no server time is
            // known for the id.
            long seenTime = sharedPrefs.getLong(id, 0L);
            java.lang.Long serverTime = insideServerTimeMap.get(id);
            if (serverTime != null && serverTime > seenTime) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putLong(id, serverTime);
                editor.apply();
            }
        }
    }
    
    /**
     * Resets only the stored count, so a count-type dot still lights if its server time is newer
     * than its seen time; clearing it fully needs both dismiss calls.
     */
    public static void dismissReddotByCount(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        if (isCountTypeReddot(id)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(getSPCountKey(id), 0);
            editor.apply();
        }
    }
    
    /**
     * Preference key for the count, for example "comment_square" becomes "comment_square_count",
     * kept apart from the timestamp stored under the bare id.
     */
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String getSPCountKey(@org.jetbrains.annotations.NotNull()
    java.lang.String id) {
        return id + "_count";
    }
    
    private ReddotManager() {
        super();
    }
    
    /**
     * Child ids that update and dismiss calls use as keys into the server-time map and
     * preferences.
     */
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
        /**
         * These public constants copy the private values once, when the class is initialised.
         */
        public static final java.lang.String mineFeedback = MINE_FEEDBACK;
        public static final java.lang.String mineShareStorm = MINE_SHARE_STORM;
        public static final java.lang.String mineWalletStorm = MINE_WALLET_STORM;
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYS_MSG() {
            return MINE_SYS_MSG;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_SYS_MSG$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYS_ACT() {
            return MINE_SYS_ACT;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_SYS_ACT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_FEEDBACK() {
            return MINE_FEEDBACK;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_FEEDBACK$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SHARE_STORM() {
            return MINE_SHARE_STORM;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_SHARE_STORM$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_WALLET_STORM() {
            return MINE_WALLET_STORM;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_WALLET_STORM$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_COUPON_EXPIRE() {
            return MINE_COUPON_EXPIRE;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_COUPON_EXPIRE$annotations() {
        }
        
        private InsideReddotType() {
            super();
        }
    }
    
    /**
     * Parent ids; each is a `levelMap` key, an `outsideMap` key and the preference key for the
     * parent's seen time.
     */
    public static final class OutsideReddotType {
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_TAB_REDDOT = "local_mine_tab_reddot";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String DISCOVERY_TAB_REDDOT = "local_discovery_tab_reddot";
        @org.jetbrains.annotations.NotNull()
        private static java.lang.String MINE_SYSTEM_REDDOT = "local_mine_tab_system_reddot";
        public static final com.prirenix.app000005.common.ReddotManager.OutsideReddotType INSTANCE = new OutsideReddotType();
        public static final java.lang.String mineSystemReddot = MINE_SYSTEM_REDDOT;

        /**
         * Returns the same value as `getMINE_TAB_REDDOT`.
         */
        public static java.lang.String getMineTabReddot() {
            return MINE_TAB_REDDOT;
        }

        /**
         * Returns the same value as `getDISCOVERY_TAB_REDDOT`.
         */
        public static java.lang.String getDiscoveryTabReddot() {
            return DISCOVERY_TAB_REDDOT;
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_TAB_REDDOT() {
            return MINE_TAB_REDDOT;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_TAB_REDDOT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getDISCOVERY_TAB_REDDOT() {
            return DISCOVERY_TAB_REDDOT;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void DISCOVERY_TAB_REDDOT$annotations() {
        }
        
        @org.jetbrains.annotations.NotNull()
        public static final java.lang.String getMINE_SYSTEM_REDDOT() {
            return MINE_SYSTEM_REDDOT;
        }
        
        @kotlin.jvm.JvmStatic()
        public static void MINE_SYSTEM_REDDOT$annotations() {
        }
        
        private OutsideReddotType() {
            super();
        }
    }
}
