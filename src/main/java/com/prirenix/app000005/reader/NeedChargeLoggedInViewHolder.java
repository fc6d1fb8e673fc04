/*
 * Holds view references for a reader page shown when a logged-in user must pay: publisher,
 * original and actual price with a separator, discount text, account, balance and VIP text.
 */
package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.TextView;

class NeedChargeLoggedInViewHolder {

    View viewGroup;

    View separator1View;

    TextView publisherTextView;

    TextView originalPriceTextView;

    TextView separatorTextView;

    TextView actualPriceTextView;

    TextView offerDiscountTextView;

    View separator2View;

    TextView accountTextView;

    TextView balanceTextView;

    TextView vipTextView;

}
