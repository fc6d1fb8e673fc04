/*
 * Shows a popup whose image, title, body and up to two buttons all come from intent extras, and
 * hides each part whose extra is empty. onCreate copies every extra into a field before calling
 * initViews, so the visibility checks and click listeners read values that are already set. Title,
 * body and button labels are rendered as HTML. A button first routes its own schema through
 * PushRouter when that schema is present, then closes the dialog. The close icon only closes it.
 */
package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

public class CommonDialogActivity extends BaseActivity {

    ImageView dialogImage;
    TextView  titleView;
    TextView  contentView;

    TextView yesView;
    TextView noView;

    View splitView;

    String picUrl;
    String title;
    String content;
    String yesText;
    String noText;
    String yesSchema;
    String noSchema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is added, so this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_common);
        setBaseStyleEnabled(false);

        // Each missing extra leaves its field null, and TextUtils.isEmpty treats null and "" alike
        // in every check below.
        picUrl = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        yesText = getIntent().getStringExtra("yesText");
        noText = getIntent().getStringExtra("noText");
        yesSchema = getIntent().getStringExtra("yesSchema");
        noSchema = getIntent().getStringExtra("noSchema");
        initViews();
    }

    private void initViews() {
        dialogImage = (ImageView) findViewById(R.id.iv_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);

        splitView = (View) findViewById(R.id.v_split);

        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        // The image is shown and loaded only when a URL was passed; otherwise it collapses and
        // takes no space.
        if (TextUtils.isEmpty(picUrl)) {
            dialogImage.setVisibility(View.GONE);
        } else {
            dialogImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(dialogImage, picUrl);
        }

        setTextOrHide(titleView, title);
        setTextOrHide(contentView, content);
        setTextOrHide(yesView, yesText);
        setTextOrHide(noView, noText);

        // The divider only makes sense between two buttons. For example, yesText "OK" with noText
        // absent hides the no button and the divider, leaving a single button.
        if (TextUtils.isEmpty(yesText) || TextUtils.isEmpty(noText)) {
            splitView.setVisibility(View.GONE);
        }

        noView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Routing is skipped for an empty schema, but finish() runs either way, so every
                // tap dismisses the dialog.
                if (!TextUtils.isEmpty(noSchema)) {
                    PushRouter.route(CommonDialogActivity.this, noSchema);
                }
                finish();
            }
        });

        yesView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (!TextUtils.isEmpty(yesSchema)) {
                    PushRouter.route(CommonDialogActivity.this, yesSchema);
                }
                finish();
            }
        });
    }

    /**
     * Collapses the view for null or empty text and otherwise parses the text as HTML, so values
     * such as "<b>x</b>" show styled. It never sets VISIBLE, so a view that is shown relies on the
     * visibility set in the layout.
     */
    private void setTextOrHide(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }


}
