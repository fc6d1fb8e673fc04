/*
 * Inflates one fixed layout with no window title. Every setter goes through showText, which writes
 * the text and makes the view visible. The button setters first parse the text as HTML, then
 * attach a listener that calls the caller's listener and then dismisses. Which setters the caller
 * uses decides the form of the dialog.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * The app's message dialog: a title, a subtitle, a message and either a negative and a positive
 * button or one confirm button. Button texts may hold simple HTML (a font colour). A part shows
 * once it is set; a button closes the dialog after running its listener, if any.
 */
public class StandardDialog extends Dialog {

    public StandardDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_standard_dialog);
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) rather than overriding it, so only an argument
     * typed as String reaches the layout's title view.
     */
    public void setTitle(String title) {
        showText(R.id.common_dialog_title, title);
    }

    public void setSubTitle(String subTitle) {
        showText(R.id.common_dialog_sub_title, subTitle);
    }

    public void setMessage(String message) {
        showText(R.id.common_dialog_message, message);
    }

    public void setNegativeButton(String html, View.OnClickListener listener) {
        setButton(R.id.common_dialog_negative_button, html, listener);
    }

    public void setPositiveButton(String html, View.OnClickListener listener) {
        setButton(R.id.common_dialog_positive_button, html, listener);
    }

    public void setConfirmButton(String html, View.OnClickListener listener) {
        setButton(R.id.common_dialog_confirm_button, html, listener);
    }

    private TextView showText(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private void setButton(int id, String html, final View.OnClickListener listener) {
        // Setting a button again replaces its earlier listener.
        showText(id, Html.fromHtml(html)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
