/*
 * Adapts AsyncTask to a no-argument doInBackground that subclasses override, with onPostExecute
 * and onCancelled as optional hooks.
 */
package com.abc.sdk.common.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 后台任务：doInBackground() 在工作线程执行，onPostExecute / onCancelled 回到主线程
 */
public abstract class AsyncLoadTask extends AsyncTask<Object, Object, Object> {

	protected abstract Object doInBackground();

	@Override
	protected final Object doInBackground(Object... params) {
		// Made final so that subclasses use the no-argument form; params are ignored.
		return doInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
	}

	@Override
	protected void onCancelled() {
	}

	public Activity getOwnerActivity() {
		return null;
	}

	public void execute() {
		// Runs on the shared thread pool, so several tasks can run at the same time instead of one
		// after another.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}
}
