/*
 * Reports DOWNLOAD_TIMEOUT to its ImageDownloader when the countdown ends; ticks do nothing, so
 * only the total duration matters.
 */
package com.abc.sdk.common.image.cache;

import android.os.CountDownTimer;

/**
 * 下载超时：时间到仍未完成时报告超时
 */
class DownloadTimeoutTimer extends CountDownTimer {
	final ImageDownloader downloader;

	DownloadTimeoutTimer(ImageDownloader downloader, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.downloader = downloader;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		downloader.finish(LoadState.DOWNLOAD_TIMEOUT, null);
	}
}
