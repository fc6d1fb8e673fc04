/*
 * Wraps two kinds of dialog. The app's StandardDialog is created but not shown, while the platform
 * AlertDialog for confirmations is built and shown in one call. The showConfirm overloads all
 * narrow to the fullest one, which fills in the system OK and Cancel words and a null Cancel
 * listener. A button with a null listener still closes the dialog, as AlertDialog does by itself.
 */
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
        // Gives the same dialog as createStandardDialog, for callers that hold an Activity.
        return createStandardDialog(activity);
    }

    /**
     * Asks to confirm; the listener runs on OK, Cancel only closes.
     */
    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        showConfirmDialog(context, title, message, onConfirm, null);
    }

    /**
     * As showConfirm, with a listener for Cancel too.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        showConfirmDialog(context, title, message, onConfirm, onCancel,
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel));
    }

    /**
     * As showConfirm, with a listener for Cancel and the two buttons' words.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel,
                                         String confirmText, String cancelText) {
        // Nothing is returned, so a caller cannot dismiss this dialog from code later.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, onConfirm)
                .setNegativeButton(cancelText, onCancel)
                .show();
    }
}
