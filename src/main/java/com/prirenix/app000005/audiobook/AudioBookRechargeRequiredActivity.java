/*
 * Popup that sends the listener to recharge before a chapter can play; it shows the title, price
 * and balance extras. The recharge button opens the charge deep link and keeps the popup open,
 * dismiss returns RESULT_CANCELED, and a PayResult event with SUCCESS returns RESULT_OK so
 * AudioBookActivity refetches the current chapter.
 */
package com.prirenix.app000005.audiobook;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.push.PushRouter;
import com.umeng.analytics.MobclickAgent;

public class AudioBookRechargeRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    public static final String TITLE_EXTRA = "title";
    public static final String PRICE_EXTRA = "price";
    public static final String BALANCE_EXTRA = "balance";

    private TextView titleTextView;
    private TextView priceTextView;
    private TextView balanceTextView;
    private TextView rechargeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_recharge_required);

        findViewById(R.id.dismiss_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.title_text_view);
        priceTextView = findViewById(R.id.price_text_view);
        balanceTextView = findViewById(R.id.balance_text_view);
        rechargeButton = findViewById(R.id.recharge_button);

        titleTextView.setText(getIntent().getStringExtra(TITLE_EXTRA));
        priceTextView.setText(getIntent().getStringExtra(PRICE_EXTRA));
        balanceTextView.setText(getIntent().getStringExtra(BALANCE_EXTRA));
        rechargeButton.setText("去充值");
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.recharge_button:
                // The popup stays open during recharge so it can receive the PayResult event; this
                // analytics event counts taps, not completed payments.
                PushRouter.route(this, "landevan://charge");
                MobclickAgent.onEvent(this, "Audio_Go_Charge");
                break;
        }
    }

    public void onEventMainThread(PayResult result) {
        // Any status other than SUCCESS leaves the popup open; the analytics call after finish()
        // still runs because finish() only schedules the close.
        if (result.status == PayResult.PayStatus.SUCCESS) {
            setResult(Activity.RESULT_OK);
            finish();
            MobclickAgent.onEvent(this, "Audio_Pay_Succeed");
        }
    }
}
