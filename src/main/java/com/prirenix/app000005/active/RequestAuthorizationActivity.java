/*
 * In onCreate it finishes before inflating anything when both storage permissions are already
 * held. Otherwise confirm asks the system for both, and the result callback closes the popup
 * whatever the answer. Cancel closes it without asking.
 */
package com.prirenix.app000005.active;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.PermissionUtils;

/**
 * Asks for the storage permissions that the splash screen checks (RequestAuthorizationGuide); closes
 * at once when they are held, and after the system's answer otherwise.
 */
public class RequestAuthorizationActivity extends PopupBaseActivity {
	/**
	 * Checked and requested together, so holding only one still shows the popup.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PermissionUtils.hasPermissions(this, PERMISSIONS)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_extras_popup);
		TextView confirm = findViewById(R.id.tv_confirm);
		confirm.setText(R.string.extras_authorize);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is not checked in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(RequestAuthorizationActivity.this, PERMISSIONS, 1);
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Closes on grant and denial alike, so a denial is not asked again from here.
		finish();
	}
}
