// Stand-in for the repackaged loading-dialog library (com.github.ForgetAll:LoadingDialog), which is
// not served: a plain dialog with a spinning progress bar.
package com.prirenix.app000005.common.utils.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

public class LoadingDialog {
    private final Context context;
    private Dialog dialog;
    private boolean interceptBack = true;

    public LoadingDialog(Context context) {
        this.context = context;
    }

    /** Builds the dialog; show() does it when it has not been done. */
    public void init() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(!interceptBack);
        }
    }

    /** With true the back key does not close the dialog. */
    public void setInterceptBack(boolean intercept) {
        interceptBack = intercept;
        if (dialog != null) {
            dialog.setCancelable(!intercept);
        }
    }

    public void show() {
        init();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void close() {
        dismiss();
    }
}
