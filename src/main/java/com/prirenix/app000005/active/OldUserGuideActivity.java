/*
 * Uses the shared popup layout. It stores a true flag as soon as it is created, then offers login
 * through AccountManager.startLogin or a plain close.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.PreferenceUtils;

/**
 * The returning users' popup (OldUserGuide, logged out only): confirm starts the login. Shown once,
 * under the flag OldUserGuide reads.
 */
public class OldUserGuideActivity extends PopupBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras_popup);
		// The key is the class's simple name, "OldUserGuideActivity", so renaming the class
		// changes the key. It is written on create, so being shown at all counts.
		PreferenceUtils.putBoolean(getClass().getSimpleName(), true);
		TextView confirm = findViewById(R.id.tv_confirm);
		confirm.setText(R.string.mine_login);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountManager.getInstance().startLogin(OldUserGuideActivity.this);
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
