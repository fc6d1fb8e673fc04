/*
 * Shows a popup screen whose texts, cover image and target link all come from string extras of the
 * launching intent. When the "account_balance" extra is non-empty, it is rendered as HTML and a
 * greeting line appears beneath it; otherwise both rows are hidden. The continue button hands the
 * stored link to PushRouter.route and then closes the screen, while the close button only closes
 * it. Opening and closing both use the same fade animations.
 */
package com.prirenix.app000005.readthrough;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;

/**
 * <p>
 *     阅读弹出框窗口
 * </p>
 */
public class ReadThroughPopupActivity extends Activity implements View.OnClickListener {
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.read_through_popup_activity);

        findViewById(R.id.close_button).setOnClickListener(this);

        ((TextView)findViewById(R.id.status_text_view)).setText(getIntent().getStringExtra("status"));
        ((TextView)findViewById(R.id.recommend_type_text_view)).setText(getIntent().getStringExtra("type"));
        ImageLoader.loadImage((ImageView)findViewById(R.id.cover_image_view), getIntent().getStringExtra("cover"));
        ((TextView)findViewById(R.id.novel_name_text_view)).setText(getIntent().getStringExtra("novel_name"));
        ((TextView)findViewById(R.id.novel_introduction_text_view)).setText(getIntent().getStringExtra("introduction"));
        String balanceText = getIntent().getStringExtra("account_balance");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string, so either
        // one hides the balance and greeting rows.
        if(!TextUtils.isEmpty(balanceText)){
            ((TextView)findViewById(R.id.account_balance_text_view)).setText(Html.fromHtml(balanceText));
            ((TextView)findViewById(R.id.continue_reading_text_view)).setText("欢迎继续阅读");
        }else{
            ((TextView)findViewById(R.id.account_balance_text_view)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.continue_reading_text_view)).setVisibility(View.GONE);
        }

        link = getIntent().getStringExtra("link");
        findViewById(R.id.continue_reading_button).setOnClickListener(this);

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so the fade replaces the default exit animation; both the
        // close path and the continue path go through here.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.continue_reading_button:
                PushRouter.route(this, link);
                finish();
                break;
            default:
                break;
        }
    }
}
