/*
 * When the loading dialog is cancelled, cancels the view's queryTask with interruption allowed;
 * nothing happens if no task exists.
 */
package com.abc.sdk.pay.weixin2;

import android.content.DialogInterface;

/**
 * 关掉等待框即取消下单
 */
class ChargeDialogListener implements DialogInterface.OnCancelListener {
	final QqPayView view;

	ChargeDialogListener(QqPayView view) {
		this.view = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (view.queryTask != null) {
			view.queryTask.cancel(true);
		}
	}
}
