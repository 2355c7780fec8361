/*
 * Makes the tapped price the controller's active send state, with its counters reset to a fresh
 * run. If checkMoney passes, notice type 1 shows a confirmation notice carrying the state's info
 * text, and notice type 0 acquires the wake lock and starts payment at once.
 */
package com.abc.sdk.pay.charge;

import android.view.View;

import com.abc.sdk.common.util.Logger;
import com.abc.sdk.pay.sms.entity.SmsNotifier;

class PriceClickListener implements View.OnClickListener {

	final int index;
	final PriceAdapter adapter;
	
	final double price;

	PriceClickListener(PriceAdapter adapter, int index, double price) {
		this.adapter = adapter;
		this.index = index;
			this.price = price;
	}

	@Override
	public void onClick(View v) {
		// Taps within 1000 ms of the previous one are dropped. lastClickTime is set at the end
		// even when checkMoney fails, so a rejected tap also restarts the window.
		if( System.currentTimeMillis() - adapter.controller.lastClickTime < 1000){
			return;
		}
		adapter.controller.sendState = adapter.prices[index];
		adapter.controller.sendState.sendCount = 0;
		adapter.controller.sendState.curStep = 1;
		adapter.controller.sendState.successCount = 0;
		adapter.controller.sendState.finished = false;

		adapter.controller.money = price;
		Logger.d("+++++++++++++++++pos ----------: ", "" + index);
		Logger.d("---------------money ----------: ", "" + adapter.controller.money);
		
	
		if (adapter.controller.checkMoney() && adapter.controller.sendState != null) {

			// Any notice type other than 0 or 1 only resets the state and sets money, and sends
			// nothing.
			if (adapter.controller.sendState.getNoticeType() == 1) {
				SmsNotifier.show(adapter.controller.activity, adapter.controller.sendState.getInfoText(), new SmsConfirmListener(this));
			} else if (adapter.controller.sendState.getNoticeType() == 0) {
				adapter.controller.acquireLock();
				adapter.controller.startPay();
			}
		}
		adapter.controller.lastClickTime = System.currentTimeMillis();
		
	}

}
