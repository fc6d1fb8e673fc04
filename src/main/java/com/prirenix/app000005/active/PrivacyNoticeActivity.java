/*
 * Uses the shared popup layout with the notice text and generic cancel and confirm labels. Only
 * confirm writes "privacy_show".
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.PreferenceUtils;

/**
 * The privacy notice (PrivacyNoticeGuide): agreeing sets "privacy_show", so it is not shown again;
 * cancelling only closes it.
 */
public class PrivacyNoticeActivity extends PopupBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras_popup);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.extras_privacy_notice);
		((TextView) findViewById(R.id.tv_cancel)).setText(R.string.common_norm_cancel);
		TextView confirm = findViewById(R.id.tv_confirm);
		// All labels are set in code because the layout is shared with the other popups.
		confirm.setText(R.string.common_norm_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only place the flag is set. Closing any other way leaves it unset.
				PreferenceUtils.putBoolean("privacy_show", true);
				finish();
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
