/*
 * Maps any int level to a badge drawable by clamping it into the table, so no lookup can index out
 * of range; all five public names end in this same clamp.
 */
package com.prirenix.app000005.common.utils;

import com.prirenix.app000005.R;

/**
 * The badge drawn behind a user's level; levels past the last badge share it. The five names are
 * one mapping.
 */
public class LevelUtils {

    private static final int[] BADGES = {R.drawable.common_level_1, R.drawable.common_level_2,
            R.drawable.common_level_3, R.drawable.common_level_4, R.drawable.common_level_5,
            R.drawable.common_level_6};

    public static int getLevelIcon(int level) {
        // The index is the level minus 1 after clamping to 1..6: level 0 or -3 gives index 0,
        // level 4 gives index 3, and level 9 gives index 5.
        return BADGES[Math.min(Math.max(level, 1), BADGES.length) - 1];
    }

    public static int getLevelBadge(int level) {
        return getLevelIcon(level);
    }

    public static int getLevelResId(int level) {
        return getLevelIcon(level);
    }

    public static int getLevelBackground(int level) {
        return getLevelIcon(level);
    }

    public static int getLevelBackgroundRes(int level) {
        return getLevelIcon(level);
    }
}
