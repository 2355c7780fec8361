/*
 * Runs one verification-code request off the UI thread and reports the outcome through the
 * activity and the owning VerifyCodeSender. On success it starts a countdown stored in the owner's
 * countDownTimer field. On failure or a null response it cancels any running countdown and posts
 * RESULT_CANCELED to the caller's handler under requestCode.
 */
package com.abc.sdk.common.util;

import android.app.Activity;
import android.os.Handler;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.PlainResult;
import com.abc.sdk.utils.ResUtil;

class VCodeTask extends AsyncLoadTask {

	final VerifyCodeSender owner;
	final BaseActivity activity;
	final String account;
	final String phone;
	final RequestType requestType;
	final Handler resultHandler;
	final int requestCode;

	VCodeTask(VerifyCodeSender owner, BaseActivity activity, String account,
			String phone, RequestType requestType, Handler resultHandler,
			int requestCode) {
		this.owner = owner;
		this.activity = activity;
		this.account = account;
		this.phone = phone;
		this.requestType = requestType;
		this.resultHandler = resultHandler;
		this.requestCode = requestCode;
	}

	protected BaseResult requestVCode() {
		return LoginApi.getInstance(activity).requestVerifyCode(account, phone,
				requestType.type);
	}

	/**
	 * Always dismisses the waiting dialog first. A null result is treated as a network failure,
	 * and a non-null one must be a PlainResult, where code 0 means success.
	 */
	protected void handleResult(BaseResult result) {
		activity.cancelWaitingDialog();
		Logger.log("Getting VCODE response is received");
		if (result != null) {
			PlainResult response = (PlainResult) result;
			if (response.code == 0) {
				activity.showToastMsg(ResStringUtil.getString(
						activity,
						ResUtil.getStringId(activity,
								"abc_get_vcode_succeeded")));

				// With countdownSeconds at 60, the timer runs 60 * 1000 = 60000 ms and ticks every
				// 1000 ms, replacing any timer the owner held before.
				owner.countDownTimer = new VCodeCountDownTimer(
						this,
						VerifyCodeSender.countdownSeconds * 1000,
						1000L);

				owner.countDownTimer.start();
			} else {
				// A null or empty server message shows no toast, but the cancel result is still
				// posted.
				if (response.message != null && !"".equals(response.message)) {
					activity.showToastMsg(response.message);
				}
				owner.postResult(resultHandler, requestCode,
						Activity.RESULT_CANCELED);
				if (owner.countDownTimer != null) {
					owner.countDownTimer.cancel();
				}
			}
		} else {
			// Show a warning message that tell user network is not ok
			activity.showToastMsg(ResStringUtil.getString(activity,
					ResUtil.getStringId(activity, "abc_netwrok_error")));
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
			}
			owner.postResult(resultHandler, requestCode,
					Activity.RESULT_CANCELED);
			if (owner.countDownTimer != null) {
				owner.countDownTimer.cancel();
			}
		}
	}

	@Override
	protected Object doInBackground() {
		return requestVCode();
	}

	@Override
	public Activity getOwnerActivity() {
		return activity;
	}

	@Override
	protected void onCancelled() {
		if (owner.countDownTimer != null) {
			owner.countDownTimer.cancel();
		}
		activity.cancelWaitingDialog();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((BaseResult) result);
	}

}
