/*
 * Starts the UnionPay control through UPPayAssistEx with the transaction number and mode, passing
 * null for both remaining arguments.
 */
package com.abc.sdk.pay.confirm;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：把交易流水号交给银联支付控件，结果（"pay_result"）回到 PayActivity.onActivityResult
 */
class UnionPayLauncher {
	static void startPay(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null, tn, mode);
	}
}
