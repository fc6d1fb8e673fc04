/*
 * Writes and reads plain text on the system clipboard through ClipboardManager, branching on SDK
 * level 11. Writing labels the clip "text" at level 11 and above and leaves it unlabelled below.
 * Reading looks only at the first item of the primary clip and returns null when there is nothing
 * usable.
 */
package platform.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
    @TargetApi(11)
    public static void set(Context context, String clipText) {
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", clipText);
            cmb.setPrimaryClip(clipData);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, clipText));
        }
    }

    @TargetApi(11)
    public static String get(Context context) {
        // Stays null when the clipboard is empty or, at level 11 and above, when the first item
        // has no text.
        String str = null;
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            // Each check guards the next, so getItemAt(0) runs only on a clip with at least one
            // item.
            if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0).getText() != null) {
                str = clipData.getItemAt(0).getText().toString();
            }
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Below level 11 the first item is coerced to text instead of requiring plain
                // text, and the result is cast to String.
                str = (String) clipData.getItemAt(0).coerceToText(context);
            }
        }
        return str;
    }
}
