/*
 * Two-button popup. Cancel and root taps log the WELFARE_CANCEL analytics event and close it.
 * Confirm starts login when the user is logged out, and otherwise routes to ConfigManager's update
 * URL and closes. Like ReadScheduleActivity, it flags itself as shown in preferences and reveals
 * its root layout 200 ms after creation, and its views come from ViewBinder delegates indexed by
 * PROPERTIES.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class UpdateGiftActivity extends PopupBaseActivity {
	/**
	 * Indices 0, 1 and 2 are tvCancel, tvConfirm and rlRoot, and the getters below must use the
	 * same positions.
	 */
	static final KProperty[] PROPERTIES = {
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateGiftActivity.class), "tvCancel",
			"getTvCancel()Landroid/widget/TextView;")),
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateGiftActivity.class), "tvConfirm",
			"getTvConfirm()Landroid/widget/TextView;")),
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UpdateGiftActivity.class), "rlRoot",
			"getRlRoot()Landroid/widget/RelativeLayout;"))};
	private final ReadOnlyProperty tvCancelDelegate = ViewBinder.bindView(this, R.id.tv_cancel);
	private final ReadOnlyProperty tvConfirmDelegate = ViewBinder.bindView(this, R.id.tv_confirm);
	private final ReadOnlyProperty rlRootDelegate = ViewBinder.bindView(this, R.id.rl_root);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		setContentView(R.layout.activity_gift);
		// Stores true under the key UpdateGiftActivity each time onCreate runs.
		PreferenceUtils.putBoolean(getClass().getSimpleName(), true);

		getTvCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports WELFARE_CANCEL through MobclickAgent before closing.
				MobclickAgent.onEvent(UpdateGiftActivity.this, "WELFARE_CANCEL");
				finish();
			}
		});

		getTvConfirm().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login and the popup stays open, so confirm can be
				// tapped again afterwards.
				if (!AccountManager.getInstance().isLoggedIn()) {
					AccountManager.getInstance().startLogin(UpdateGiftActivity.this);
				} else {
					// Only the logged-in path closes the popup, after routing to the update URL.
					PushRouter.route(UpdateGiftActivity.this, ConfigManager.getInstance().getUpdateUrl());
					finish();
				}
			}
		});

		getRlRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the root counts as a cancel and logs the same event as the cancel
				// button.
				MobclickAgent.onEvent(UpdateGiftActivity.this, "WELFARE_CANCEL");
				finish();
			}
		});


		// The root layout becomes visible 200 ms after onCreate through a Handler created on the
		// main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getRlRoot().setVisibility(View.VISIBLE);
			}
		}, 200L);
	}

	private TextView getTvCancel() {
		return (TextView) tvCancelDelegate.getValue(this, PROPERTIES[0]);
	}

	private TextView getTvConfirm() {
		return (TextView) tvConfirmDelegate.getValue(this, PROPERTIES[1]);
	}

	private RelativeLayout getRlRoot() {
		return (RelativeLayout) rlRootDelegate.getValue(this, PROPERTIES[2]);
	}
}
