/*
 * Builds the end card in its constructor. The texts are set at once, optional lines are revealed
 * only when non-empty, the icon loads through the SDK's image loader, and the caller's two
 * listeners are wired. The action listener serves both the click container and the action button,
 * so a tap on either counts the same. getTouchView hands the container out to the caller.
 */
package com.calrizo.core.media.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrizo.SdkContext;
import com.calrizo.config.ImageLoader;
import com.calrizo.ui.ids.RewardVodDialogIds;
import com.calrizo.ui.ids.StyleIds;

/**
 * The card shown when the reward video ends: image, title, description, app details, ad source,
 * an action button and a close icon. Details and source show only when given.
 */
public class RewardDialog extends Dialog {

    private final View touchView;

    public RewardDialog(Context context, String imageUrl, String title, String desc, String buttonText,
                        String appDetails, String adSource, View.OnClickListener actionListener,
                        View.OnClickListener closeListener) {
        super(context, StyleIds.rewardDialogStyle);
        setContentView(RewardVodDialogIds.layout);
        ((TextView) findViewById(RewardVodDialogIds.title)).setText(title);
        ((TextView) findViewById(RewardVodDialogIds.desc)).setText(desc);
        ((TextView) findViewById(RewardVodDialogIds.btnFunction)).setText(buttonText);
        // showIfGiven only ever makes a view visible, so the layout must start these views hidden
        // for empty values to stay hidden.
        showIfGiven((TextView) findViewById(RewardVodDialogIds.appInfo), appDetails);
        showIfGiven((TextView) findViewById(RewardVodDialogIds.adSource), adSource);
        ImageLoader imageLoader = SdkContext.getInstance().getImageLoader();
        // Before SdkContext.init there is no image loader, and a null url skips loading as well;
        // either way the icon keeps its layout image.
        if (imageUrl != null && imageLoader != null) {
            imageLoader.loadImage(context, imageUrl, (ImageView) findViewById(RewardVodDialogIds.appIcon));
        }
        touchView = findViewById(RewardVodDialogIds.clickContainer);
        touchView.setOnClickListener(actionListener);
        findViewById(RewardVodDialogIds.btnFunction).setOnClickListener(actionListener);
        findViewById(RewardVodDialogIds.closeIcon).setOnClickListener(closeListener);
    }

    private static void showIfGiven(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    public View getTouchView() {
        return touchView;
    }
}
