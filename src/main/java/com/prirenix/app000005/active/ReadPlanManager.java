/*
 * Collects timed tasks in a JSON ActiveTaskList stored in preferences under READ_PLAN and posts
 * them to /readingprogram/sent once their summed duration passes the configured cache timeout.
 * record appends a task and then calls upload, which sends a Base64 query string and clears the
 * store on success. The static uploading flag is set in onStart and reset in onFinish, and record
 * ignores tasks while it is set.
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

public class ReadPlanManager {
	/**
	 * Base time that upload subtracts from task times to form the s and e offsets.
	 */
	public static long startTime = 0;
	private static boolean uploading = false;

	public static void record(ActiveTaskItem task) {
		// A task is dropped, not stored, when the user is logged out, while a request is in
		// flight, or when either time is 0.
		if (!AccountManager.getInstance().isLoggedIn() || uploading || task.startTime == 0 || task.endTime == 0) return;
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN", ""), ActiveTaskList.class);
		if (taskList == null) {
			taskList = new ActiveTaskList();
		}
		taskList.tasks.add(task);
		// timestamp holds the summed duration; for example, a task running from 1000 to 61000 adds
		// 60000.
		taskList.timestamp += task.endTime - task.startTime;
		PreferenceUtils.putString("READ_PLAN", JSON.toJSONString(taskList));

		upload();
	}

	public static long getTotalTime() {
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN", ""), ActiveTaskList.class);
		return taskList != null ? taskList.timestamp : 0;
	}

	private static void upload() {
		ActiveTaskList taskList = JSON.parseObject(PreferenceUtils.getString("READ_PLAN", ""), ActiveTaskList.class);
		// No request is made unless the total is strictly greater than getCacheTimeout().
		if (taskList == null || taskList.tasks.size() <= 0 || taskList.timestamp <= ConfigManager.getInstance().getCacheTimeout()) return;
		// Worked example: with startTime 100000, a first task start of 130000 and a last task end
		// of 190000, s = 130000 - 100000 + 10000 = 40000 and e = 90000.
		long startTime = taskList.tasks.get(0).startTime - ReadPlanManager.startTime + 10 * 1000;
		long endTime = taskList.tasks.get(taskList.tasks.size() - 1).endTime - ReadPlanManager.startTime;
		long timeLength = taskList.timestamp;
		String str = "s=" + startTime + "&e=" + endTime + "&n=" + countDistinctChapters(taskList) + "&t=" + timeLength;
		Map<String, String> params = new HashMap<>();
		// The whole query string is Base64-encoded into a single sent parameter.
		params.put("sent", Base64.encodeToString(str.getBytes(), Base64.DEFAULT));
		new ApiRequest("/readingprogram/sent").post(params, new HttpCallback() {
			@Override
			public void onStart() {
				super.onStart();
				uploading = true;
			}

			@Override
			public void onSuccess() {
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
	 * Counts unique label_type keys; tasks (A,1), (A,1) and (B,1) give 2.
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
		PreferenceUtils.putString("READ_PLAN", "");
	}
}
