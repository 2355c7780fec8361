/*
 * Starts SMS payment once the user accepts the charge notice, taking the controller's lock before
 * startPay; which button was pressed is not checked.
 */
package com.abc.sdk.pay.charge;

import android.content.DialogInterface;

/**
 * 用户确认计费提示后开始短信支付
 */
class SmsConfirmListener implements DialogInterface.OnClickListener {
	final PriceClickListener owner;

	SmsConfirmListener(PriceClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.adapter.controller.acquireLock();
		owner.adapter.controller.startPay();
	}
}
