/*
 * Popup that shows the HTML text of ReadScheduleGuide.schedule and, on confirm, routes to that
 * schedule's schema through PushRouter before closing. Tapping the root layout or outside the
 * window also closes it, and the root layout becomes visible 200 ms after creation. Its three
 * views are reached through ViewBinder delegates, and each getter passes the Kotlin property
 * reference at its index in PROPERTIES.
 */
package com.prirenix.app000005.active;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.guide.trigger.ReadScheduleGuide;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ReadScheduleActivity extends PopupBaseActivity {
	/**
	 * The order is tvConfirm, tvContent, rlRoot, and the getters use indices 0, 1 and 2, so the
	 * order here and in the getters must agree.
	 */
	static final KProperty[] PROPERTIES = {
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "tvConfirm",
			"getTvConfirm()Landroid/widget/TextView;")),
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "tvContent",
			"getTvContent()Landroid/widget/TextView;")),
		Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "rlRoot",
			"getRlRoot()Landroid/widget/RelativeLayout;"))};
	/**
	 * Each delegate is tied to a view id, and the getters are called only after setContentView in
	 * onCreate.
	 */
	private final ReadOnlyProperty tvConfirmDelegate = ViewBinder.bindView(this, R.id.tv_confirm);
	private final ReadOnlyProperty tvContentDelegate = ViewBinder.bindView(this, R.id.tv_content);
	private final ReadOnlyProperty rlRootDelegate = ViewBinder.bindView(this, R.id.rl_root);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		setContentView(R.layout.activity_read_schedule);
		// Stores true under the key ReadScheduleActivity each time the popup is created.
		PreferenceUtils.putBoolean(getClass().getSimpleName(), true);

		LoginResponse.ReadProgress schedule = ReadScheduleGuide.schedule;
		String content;
		// A null schedule or null content falls back to an empty string, so Html.fromHtml always
		// gets text.
		if (schedule == null || (content = schedule.content) == null) {
			content = "";
		}
		getTvContent().setText(Html.fromHtml(content));
		getTvConfirm().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The schedule is read again at click time, so a value replaced while the popup is
				// open is the one routed to, and a null falls back to an empty schema.
				LoginResponse.ReadProgress current = ReadScheduleGuide.schedule;
				String schema;
				if (current == null || (schema = current.schema) == null) {
					schema = "";
				}
				PushRouter.route(ReadScheduleActivity.this, schema);
				finish();
			}
		});

		getRlRoot().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// The Handler is created on the main thread here, so the visibility change runs there
		// after 200 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getRlRoot().setVisibility(View.VISIBLE);
			}
		}, 200L);

		// Touches outside the window finish the activity, in addition to clicks on rlRoot.
		setFinishOnTouchOutside(true);
	}

	private TextView getTvConfirm() {
		return (TextView) tvConfirmDelegate.getValue(this, PROPERTIES[0]);
	}

	private TextView getTvContent() {
		return (TextView) tvContentDelegate.getValue(this, PROPERTIES[1]);
	}

	private RelativeLayout getRlRoot() {
		return (RelativeLayout) rlRootDelegate.getValue(this, PROPERTIES[2]);
	}
}
