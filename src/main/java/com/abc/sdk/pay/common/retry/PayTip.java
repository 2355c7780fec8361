/*
 * Shows a payment tip by passing the context and message straight to PayUtil.showMessage, which
 * shows a short toast.
 */
package com.abc.sdk.pay.common.retry;

import android.content.Context;

/**
 * 支付提示（即 PayUtil.showMessage）
 */
public class PayTip {
	public static void show(Context context, String message) {
		PayUtil.showMessage(context, message);
	}
}
