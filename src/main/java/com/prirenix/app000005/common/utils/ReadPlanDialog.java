/*
 * Inflates its layout in the constructor, so the close view and the regulation view exist before
 * any setter runs; tapping the close view only dismisses the dialog.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The reading plan's rules: the regulation text (HTML) and a close button.
 */
public class ReadPlanDialog extends Dialog {

    public ReadPlanDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_read_plan);
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each call parses the string as HTML again and replaces the text shown before.
     */
    public void setRegulation(String regulation) {
        ((TextView) findViewById(R.id.tv_regulation)).setText(Html.fromHtml(regulation));
    }
}
