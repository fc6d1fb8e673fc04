/*
 * Base for popup activities that turns off swipe-back and the audio book controller and closes
 * itself when an ActiveStub event arrives. On first request it copies its status bar style from
 * the activity on top of ActivityStack. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and those two calls must stay paired.
 */
package com.prirenix.app000005.active;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.active.model.ActiveStub;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.uibase.BaseActivity;

import de.greenrobot.event.EventBus;

public class PopupBaseActivity extends BaseActivity {
	// -1: not resolved yet, 0: not a light status bar, 1: light status bar
	private int lightStatusCache = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnabled(false);
		EventBus.getDefault().register(this);
	}

	@Override
	public boolean isAudioBookControllerEnabled() {
		return false;
	}

	/**
	 * The first call copies the light-status choice of the top BaseActivity. If the top activity
	 * is null or not a BaseActivity, it falls back to the parent's answer. The result is cached as
	 * 1 or 0, so later calls skip the lookup.
	 */
	@Override
	public boolean isLightStatusBar() {
		if (lightStatusCache != 1 && lightStatusCache != 0) {
			Class<? extends BaseActivity> clazz = BaseActivity.class;
			Activity sourceActivity = ActivityStack.getTopActivity();
			if (!clazz.isInstance(sourceActivity)) {
				lightStatusCache = super.isLightStatusBar() ? 1 : 0;
				return lightStatusCache == 1;
			}
			boolean isLightStatusBar = ((BaseActivity) sourceActivity).isLightStatusBar();
			lightStatusCache = isLightStatusBar ? 1 : 0;
			return lightStatusCache == 1;
		}
		return lightStatusCache == 1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted ActiveStub, and the isFinishing check
	 * keeps finish from running twice.
	 */
	public void onEventMainThread(ActiveStub activeStub) {
		if (!isFinishing()) finish();
	}
}
