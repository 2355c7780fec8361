/*
 * CountDownTimer that keeps its VCodeTask for the handler and request code and reports every step
 * through the task's owner.
 */
package com.abc.sdk.common.util;

import android.app.Activity;
import android.os.CountDownTimer;

/**
 * 验证码重发倒计时：每秒向调用者的 Handler 发送剩余秒数，结束时发送 RESULT_CANCELED（0）
 */
class VCodeCountDownTimer extends CountDownTimer {
	final VCodeTask task;

	VCodeCountDownTimer(VCodeTask task, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.task = task;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59400 ms left reports 59.
		task.owner.postResult(task.resultHandler, task.requestCode, (int) (millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		task.owner.postResult(task.resultHandler, task.requestCode, Activity.RESULT_CANCELED);
	}
}
