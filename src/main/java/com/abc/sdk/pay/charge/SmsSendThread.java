/*
 * Delayed message sender: after sleeping delaySeconds, it posts nextMsg to the handler unless
 * setRunning(false) was called or the thread was interrupted.
 */
package com.abc.sdk.pay.charge;

import android.os.Handler;

/**
 * 延时发送：等待 delaySeconds 秒后（仍在运行时）向 handler 发 nextMsg
 */
class SmsSendThread extends Thread {
	private final int delaySeconds;
	private final int nextMsg;
	private final Handler handler;
	/**
	 * Volatile, so a setRunning call made from another thread is seen after the sleep.
	 */
	private volatile boolean running = true;

	SmsSendThread(SmsPayController controller, int delaySeconds, int nextMsg, Handler handler) {
		this.delaySeconds = delaySeconds;
		this.nextMsg = nextMsg;
		this.handler = handler;
	}

	void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		try {
			// Example: 3 seconds sleeps 3000 ms. The long multiply keeps large values from
			// overflowing int.
			Thread.sleep(delaySeconds * 1000L);
		} catch (InterruptedException e) {
			return;
		}
		if (running) {
			handler.obtainMessage(nextMsg).sendToTarget();
		}
	}
}
