/*
 * Runs the same record, upload and clear flow as ReadPlanManager, but with its own preference key
 * READ_PLAN_SPEAK, its own static base time and uploading flag, and the
 * /readingprogram/listen_sent endpoint. The two logs share no state, so one can upload or clear
 * without touching the other.
 */
package com.prirenix.app000005.active;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.model.ActiveTaskItem;
import com.prirenix.app000005.active.model.ActiveTaskList;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;

public class ReadPlanSpeakManager {
	public static long startTime = 0;
	private static boolean uploading = false;

	public static void record(ActiveTaskItem task) {
		// Uses the same gate as ReadPlanManager.record: a logged-out user, an in-flight request
		// here, or a zero start or end time drops the task.
		if (!AccountManager.getInstance().isLoggedIn() || uploading || task.startTime == 0 || task.endTime == 0) return;
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN_SPEAK", ""), ActiveTaskList.class);
		if (taskList == null) {
			taskList = new ActiveTaskList();
		}
		taskList.tasks.add(task);
		// Example: a task from 5000 to 35000 adds 30000 to the running total.
		taskList.timestamp += task.endTime - task.startTime;
		PreferenceUtils.putString("READ_PLAN_SPEAK", JSON.toJSONString(taskList));

		upload();
	}

	public static long getTotalTime() {
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN_SPEAK", ""), ActiveTaskList.class);
		return taskList != null ? taskList.timestamp : 0;
	}

	private static void upload() {
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN_SPEAK", ""), ActiveTaskList.class);
		// Nothing is sent until at least one task exists and the total exceeds getCacheTimeout().
		if (taskList == null || taskList.tasks.size() <= 0 || taskList.timestamp <= ConfigManager.getInstance().getCacheTimeout()) return;
		// s is the first task's start minus the base time plus 10 * 1000, and e is the last task's
		// end minus the base time; with base 0, start 2000 and end 50000, s = 12000 and e = 50000.
		long startTime = taskList.tasks.get(0).startTime - ReadPlanSpeakManager.startTime + 10 * 1000;
		long endTime = taskList.tasks.get(taskList.tasks.size() - 1).endTime - ReadPlanSpeakManager.startTime;
		long timeLength = taskList.timestamp;
		String str = "s=" + startTime + "&e=" + endTime + "&n=" + countDistinctChapters(taskList) + "&t=" + timeLength;
		Map<String, String> params = new HashMap<>();
		params.put("sent", Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
		new ApiRequest("/readingprogram/listen_sent").post(params, new HttpCallback() {
			@Override
			public void onStart() {
				super.onStart();
				// While this is true, record discards new tasks; onFinish resets it.
				uploading = true;
			}

			@Override
			public void onSuccess() {
				// Success empties the stored log under READ_PLAN_SPEAK.
				clear();
			}

			@Override
			protected void onFailure(HttpError error) {
				error.setHandled(true);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				uploading = false;
			}
		});
	}

	/**
	 * Duplicate label and type pairs count once; (X,2), (X,3) and (X,2) give 2.
	 */
	private static int countDistinctChapters(ActiveTaskList taskList) {
		Map<String, String> tasksMap = new HashMap<>();
		for (int i = 0; i < taskList.tasks.size(); i++) {
			ActiveTaskItem taskItem = taskList.tasks.get(i);
			tasksMap.put(taskItem.label + "_" + taskItem.type, "");
		}
		return tasksMap.size();
	}

	public static void clear() {
		PreferenceUtils.putString("READ_PLAN_SPEAK", "");
	}
}
