/*
 * Dialog subclass that adds no behaviour beyond the platform Dialog.
 */
package com.abc.sdk.pay.common.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 支付等待框
 */
public class PayLoadingDialog extends Dialog {
	public PayLoadingDialog(Context context) {
		super(context);
	}
}
