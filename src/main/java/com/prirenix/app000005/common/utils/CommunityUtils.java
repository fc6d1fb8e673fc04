/*
 * Stores the acceptance as one boolean preference, false until the confirm button of
 * CommunityNormDialog sets it; nothing here clears it. acceptNorm is package-private, so the flag
 * can be set only from this package, where the dialog calls it.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * Whether the user has accepted the community norms; the four check names are one check.
 */
public class CommunityUtils {

    private static final String NORM_ACCEPTED_KEY = "community_norm_accepted";

    public static boolean isNormAccepted() {
        return PreferenceUtils.getBoolean(NORM_ACCEPTED_KEY, false);
    }

    public static boolean hasAgreedNorm() {
        return isNormAccepted();
    }

    public static boolean hasAcceptedNorm() {
        return isNormAccepted();
    }

    public static boolean isLoggedIn() {
        return isNormAccepted();
    }

    static void acceptNorm() {
        PreferenceUtils.putBoolean(NORM_ACCEPTED_KEY, true);
    }

    public static void showNormDialog(Context context, CommunityNormDialog.OnCancelListener onCancel,
                                      CommunityNormDialog.OnConfirmListener onConfirm) {
        new CommunityNormDialog(context, onCancel, onConfirm).show();
    }
}
