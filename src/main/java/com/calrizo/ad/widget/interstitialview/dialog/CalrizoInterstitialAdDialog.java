/*
 * Non-cancelable dialog that shows one interstitial ad view centered in a plain RelativeLayout.
 * showAd stores the ad info and listener and swaps the ad view in, but it does not call show, so
 * the caller must display the dialog. release dismisses the dialog if it is showing and drops
 * those references.
 */
package com.calrizo.ad.widget.interstitialview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calrizo.R;
import com.calrizo.core.info.InterstitialAdInfo;
import com.calrizo.core.listener.AdActionListener;
import com.calrizo.utils.ViewUtil;

public class CalrizoInterstitialAdDialog extends Dialog {

    private RelativeLayout contentLayout;
    InterstitialAdInfo adInfo;
    AdActionListener adListener;

    public CalrizoInterstitialAdDialog(@NonNull Context context) {
        super(context, R.style.calrizo_common_dialog);
        contentLayout = new RelativeLayout(getContext());
        setContentView(contentLayout);
        setCancelable(false);
        setupWindow();
        setOnDismissListener(new DialogDismissListener(this));
    }

    private void setupWindow() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // The window is centered, with match-parent width and height and a 0.55 dim set on
                // the attributes object that getWindow returns.
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.dimAmount = 0.55f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (isShowing()) {
                dismiss();
            }
            adInfo = null;
            adListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAd(final View adView, final InterstitialAdInfo adInfo, final AdActionListener adListener) {
        this.adInfo = adInfo;
        this.adListener = adListener;
        setAdView(adView);
    }

    private void setAdView(final View adContentView) {
        // A null view or layout does nothing. Any previous ad view is cleared so only one is
        // shown, and the new view is detached from its old parent first, because Android refuses
        // to add a child that already has one.
        if (adContentView != null && contentLayout != null) {
            contentLayout.removeAllViews();
            ViewUtil.removeFromParent(adContentView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentLayout.addView(adContentView, layoutParams);
        }
    }
}
