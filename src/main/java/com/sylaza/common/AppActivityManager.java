/*
 * Keeps the open pay screens so they can be closed together.
 */
package com.sylaza.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 支付页面栈: the pay screens register here, and closing the channel chooser closes them all.
 */
public class AppActivityManager {
	/**
	 * Created eagerly, so every caller shares one stack.
	 */
	private static final AppActivityManager instance = new AppActivityManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppActivityManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			// Activities already finishing are skipped rather than finished twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing drops the references so finished activities are not kept alive.
		activityStack.clear();
	}
}
