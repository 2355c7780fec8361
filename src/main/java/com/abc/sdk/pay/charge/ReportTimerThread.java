/*
 * One-shot timer. After delaySeconds it reports an unknown outcome by calling onSendFinished(-100)
 * on the controller, unless setRunning(false) was called first.
 */
package com.abc.sdk.pay.charge;

import com.abc.sdk.common.util.Logger;

public class ReportTimerThread extends Thread{
	
	private int delaySeconds;
	/**
	 * volatile so that a flag cleared from another thread is seen once the sleep ends.
	 */
	private volatile boolean running;
	private String tag;

	final SmsPayController controller;
	public ReportTimerThread(SmsPayController controller, int delaySeconds, boolean state, String tag)
	{
		super();
		this.controller = controller;
		this.delaySeconds = delaySeconds;
		this.running = state;
		this.tag = tag;
		Logger.d("create controle thread "+ tag+ " and delay time:" + delaySeconds+"---");
		
	}

	public void setRunning(boolean b) {
		this.running = b;
	}

	@Override
	public void run()
	{
		try
		{
			Thread.sleep(delaySeconds * 1000);
			// The flag is checked only once, after the full sleep, so stopping skips the report
			// but does not end the wait early.
			if(running == false)
			{
				Logger.d("---Thread "+tag+"stop--");
				return;
			}
			Logger.d("---Thread "+tag + " report result to server---");
			controller.onSendFinished(-100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
}
