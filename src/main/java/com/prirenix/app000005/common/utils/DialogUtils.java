package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static StandardDialog createStandardDialog(Context context) {
        return new StandardDialog(context);
    }

    public static StandardDialog createDialog(Activity activity) {
        return createStandardDialog(activity);
    }

    /**
     * Asks to confirm; the listener runs on OK, Cancel only closes.
     */
    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
