/*
 * Runs the game-login request on a worker thread and turns its outcome into an InitResult for the
 * SdkCallback on the main thread. execute() from AsyncLoadTask starts it. doInBackground returns
 * whatever gameLogin returns, and onPostExecute decides between success, network error and server
 * failure.
 */
package com.abc.sdk;

import android.app.Activity;

import com.abc.sdk.common.entity.GameLoginResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.GameLoginRequest;

/**
 * 从服务器加载游戏配置（GAME_LOGIN），GameLoginResp 解析时保存配置，结果报告给 SdkCallback
 */
class ConfigLoadTask extends AsyncLoadTask {
	final Activity activity;
	final boolean realNameStatusCheck;
	final SdkCallback callback;

	ConfigLoadTask(SdkCore core, Activity activity, boolean hideSdk, boolean realNameStatusCheck, SdkCallback callback) {
		this.activity = activity;
		this.realNameStatusCheck = realNameStatusCheck;
		this.callback = callback;
	}

	@Override
	public Activity getOwnerActivity() {
		return activity;
	}

	@Override
	protected Object doInBackground() {
		// A null return here is treated below as a network failure.
		return LoginApi.getInstance(activity).gameLogin(new GameLoginRequest(realNameStatusCheck));
	}

	@Override
	protected void onPostExecute(Object result) {
		GameLoginResult loginResult = (GameLoginResult) result;
		if (loginResult == null) {
			// A null result means gameLogin produced nothing, so it is reported as
			// MSG_NETWORK_ERROR rather than as a server answer.
			callback.callback(new InitResult(InitResult.CODE_FAILED, InitResult.MSG_NETWORK_ERROR));
		} else if (loginResult.code == GameLoginResult.CODE_SUCCESS) {
			callback.callback(new InitResult(InitResult.CODE_SUCCEEDED, InitResult.MSG_SUCCEEDED));
		} else {
			// Only an exactly empty message is replaced by MSG_FAILED; a null or whitespace-only
			// message is passed through as it is.
			callback.callback(new InitResult(InitResult.CODE_FAILED,
					"".equals(loginResult.message) ? InitResult.MSG_FAILED : loginResult.message));
		}
	}
}
