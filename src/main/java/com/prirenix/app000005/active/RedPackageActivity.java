/*
 * Fills the shared popup and then requests ActiveShareData from "request_url", or from the
 * ConfigManager value when the extra is empty. It finishes at once when both are empty. A
 * successful response is kept and its money shown. Confirm shares its shareInfo through
 * ShareHelper and closes, and does nothing until the response has arrived.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.model.ActiveShareData;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.share.ShareHelper;

import java.util.HashMap;

/**
 * Share for a red packet (jump share_bag, RedPackageGuide): loads the offer from "request_url"
 * (the guide passes none: the config's share-bag url), shows its money and shares its share_info.
 */
public class RedPackageActivity extends PopupBaseActivity {
	/**
	 * Null until the request succeeds; the confirm handler checks it.
	 */
	private ActiveShareData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extras_popup);
		final TextView content = findViewById(R.id.tv_content);
		TextView confirm = findViewById(R.id.tv_confirm);
		confirm.setText(R.string.extras_share);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before the response arrives are ignored and the popup stays open.
				if (data == null) return;
				ActiveShareData.ShareContent info = data.shareInfo;
				ShareHelper.getInstance().shareViaActivity(RedPackageActivity.this, info.title, info.desc, info.url, info.icon);
				finish();
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String url = getIntent().getStringExtra("request_url");
		if (TextUtils.isEmpty(url)) {
			url = ConfigManager.getInstance().getAppName();
		}
		// finish with return keeps an empty url from ever being requested.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		// Sent with no parameters; only the success case is handled, so a failure leaves the popup
		// showing its default text.
		new ApiRequest(url).get(new HashMap<String, String>(), new JsonParseFailureCallback<ActiveShareData>() {
			@Override
			public void onSuccess(ActiveShareData response) {
				data = response;
				content.setText(response.money);
			}
		});
	}
}
