/*
 * Base for the reader's pop-ups. onCreate sets the layout and finds the views, so a subclass must
 * call super.onCreate before show or addButton. A subclass then calls show once and addButton once
 * for each action. Buttons appear in call order, and the close icon or any button finishes the
 * activity.
 */
package com.prirenix.app000005.reader.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * The reader's pop-ups that /book/actual_read asks for: a picture, a title, a text and buttons
 * that each open a link and close the pop-up.
 */
abstract class ReaderPopupActivity extends PopupBaseActivity {
    ImageView picView;
    TextView titleView;
    TextView contentView;
    LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_popup_activity);
        picView = findViewById(R.id.iv_popup_pic);
        titleView = findViewById(R.id.tv_popup_title);
        contentView = findViewById(R.id.tv_popup_content);
        buttons = findViewById(R.id.ll_popup_buttons);
        findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void show(String pic, String title, String content) {
        // An empty or null picture hides the image, though the loader is still called with it.
        picView.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        ImageLoader.load(picView, pic);
        titleView.setText(title);
        contentView.setText(content);
    }

    void addButton(String text, final String link) {
        // A button without text is not added, so an offer that lacks that action shows no blank
        // button.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.reader_popup_button, buttons, false);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes first and then finishes, using this activity as the context for the
                // route.
                PushRouter.route(ReaderPopupActivity.this, link);
                finish();
            }
        });
        buttons.addView(button);
    }
}
