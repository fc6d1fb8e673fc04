/*
 * Uses the shared popup layout. It fills the content from the serialized ReaderRedPacketObject in
 * "data", hides the cancel button and turns confirm into a close button.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.bean.ReaderRedPacketObject;

/**
 * Shows the cash packet that GetCashPacketAction claimed (extra "data"); any button closes it.
 */
public class GetCashPacketDialogActivity extends PopupBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras_popup);
		ReaderRedPacketObject data = (ReaderRedPacketObject) getIntent().getSerializableExtra("data");
		// A missing extra leaves the layout's own text. Otherwise the parts are joined without
		// spaces, so num "5", unit "coins" and desc "Text" give "5coins" and "Text" on two lines.
		if (data != null) {
			((TextView) findViewById(R.id.tv_content)).setText(data.num + data.unit + "\n" + data.desc);
		}
		findViewById(R.id.tv_cancel).setVisibility(View.GONE);
		TextView confirm = findViewById(R.id.tv_confirm);
		confirm.setText(R.string.common_close);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
