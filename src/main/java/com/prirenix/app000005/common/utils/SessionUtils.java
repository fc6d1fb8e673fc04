/*
 * Reads the uid from the AccountManager singleton on each call; nothing is stored here.
 */
package com.prirenix.app000005.common.utils;

import com.prirenix.app000005.account.AccountManager;

/**
 * The signed-in user as the once-only guides key it.
 */
public class SessionUtils {

    public static String getUid() {
        return AccountManager.getInstance().getUid();
    }
}
