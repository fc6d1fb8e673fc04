/*
 * Holds view references for the pay-required page when no user is logged in. It has a single price
 * view and no account or balance views.
 */
package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.TextView;

class NeedChargeNotLoggedInViewHolder {

    View viewGroup;

    View separator1View;

    TextView publisherTextView;

    TextView priceTextView;

    TextView separatorTextView;

    View separator2View;

}
