/*
 * Before building the view, it writes the config timestamp under "sign_new_welfare_time_" plus the
 * uid, or plus "-1" when logged out. It then reads signNewwelfareInfo from ConfigManager and
 * inflates one row per reward item, joining its two content parts and its two award parts. The
 * button's text and target come from the same page. Confirm routes the schema through PushRouter
 * and closes, and a tap on the root closes.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.model.ActiveRewardItem;
import com.prirenix.app000005.active.model.ActiveRewardPage;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.PreferenceUtils;

/**
 * The new users' sign-in gift popup (FreshSignGuide): the config's reward rows and its button,
 * which routes the config's schema. Showing it stores the config timestamp under the key that
 * FreshSignGuide reads, so it shows again only for a newer timestamp.
 */
public class FreshSignActivity extends PopupBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_sign);
		// Logged-out users all share the key ending in "-1", and uid 42 gives
		// "sign_new_welfare_time_42", so logging in switches to a separate record.
		String uid = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUid() : "-1";
		// Stored in onCreate, so a popup closed at once without any tap still counts as shown for
		// this timestamp.
		PreferenceUtils.putLong("sign_new_welfare_time_" + uid, ConfigManager.getInstance().getTimestamp());

		// final because the confirm listener reads the page's schema after onCreate returns.
		final ActiveRewardPage page = ConfigManager.getInstance().getConfig().signNewwelfareInfo;
		LinearLayout items = findViewById(R.id.ll_items);
		for (ActiveRewardItem item : page.items) {
			// Inflated against the container for its layout params but not attached, since addView
			// below attaches it.
			View row = getLayoutInflater().inflate(R.layout.item_fresh_sign, items, false);
			((TextView) row.findViewById(R.id.tv_content)).setText(item.contentFirst + item.contentSecond);
			((TextView) row.findViewById(R.id.tv_award)).setText(item.awardFirst + item.awardSecond);
			items.addView(row);
		}
		TextView confirm = findViewById(R.id.tv_confirm);
		confirm.setText(page.buttonText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushRouter.route(FreshSignActivity.this, page.schema);
				finish();
			}
		});
		findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
