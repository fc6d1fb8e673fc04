/*
 * Popup shown before a paid audiobook chapter is bought: it displays the title, price and balance
 * strings passed as extras and returns a result to the caller. Dismiss returns RESULT_CANCELED
 * with no data; pay returns RESULT_OK with AUTO_SCRIBE_EXTRA, and AudioBookActivity then refetches
 * the chapter with fromPayment 1. No purchase request is made here.
 */
package com.prirenix.app000005.audiobook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.PopupBaseActivity;

public class AudioBookPaymentRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    public static final String TITLE_EXTRA = "title";
    public static final String PRICE_EXTRA = "price";
    public static final String BALANCE_EXTRA = "balance";
    /**
     * Int extra: 0 when the auto-subscribe box is checked, 1 when not.
     */
    public static final String AUTO_SCRIBE_EXTRA = "auto_scribe";

    private TextView titleTextView;
    private TextView priceTextView;
    private TextView balanceTextView;
    private CompoundButton autoSubscribeCheckBox;
    private TextView payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_payment_required);

        findViewById(R.id.dismiss_button).setOnClickListener(this);
        titleTextView = findViewById(R.id.title_text_view);
        priceTextView = findViewById(R.id.price_text_view);
        balanceTextView = findViewById(R.id.balance_text_view);
        payButton = findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);

        titleTextView.setText(getIntent().getStringExtra(TITLE_EXTRA));
        priceTextView.setText(getIntent().getStringExtra(PRICE_EXTRA));
        balanceTextView.setText(getIntent().getStringExtra(BALANCE_EXTRA));
        autoSubscribeCheckBox = findViewById(R.id.auto_subscribe_check_box);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismiss_button:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.pay_button:
                Intent intent = new Intent();
                // The value is inverted from the box: checked gives 0, unchecked gives 1;
                // AudioBookActivity passes it unchanged as the autoSubscribe argument of
                // fetchChapter.
                intent.putExtra(AUTO_SCRIBE_EXTRA, autoSubscribeCheckBox.isChecked() ? 0 : 1);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
