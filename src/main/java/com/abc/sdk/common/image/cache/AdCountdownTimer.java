/*
 * Countdown that treats the ad as fully shown when time runs out: it notifies the dialog's
 * adListener first and then dismisses the dialog; ticks are ignored.
 */
package com.abc.sdk.common.image.cache;

import android.os.CountDownTimer;

/**
 * 广告展示倒计时：结束时报告展示完成并关闭
 */
class AdCountdownTimer extends CountDownTimer {
	final AdvertisementDialog dialog;

	AdCountdownTimer(AdvertisementDialog dialog, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		dialog.adListener.onAdEvent(AdEvent.ADVERTISEMENT_DISPLAY_SUCCESS);
		dialog.dismiss();
	}
}
