/*
 * When the loading dialog is cancelled, cancels the panel's chargeTask, if there is one, with
 * interruption allowed.
 */
package com.abc.sdk.pay.weixin;

import android.content.DialogInterface;

/**
 * 下单时关掉等待框即取消下单
 */
class ChargeLoadingCancelListener implements DialogInterface.OnCancelListener {
	final WeixinPayPanel panel;

	ChargeLoadingCancelListener(WeixinPayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (panel.chargeTask != null) {
			panel.chargeTask.cancel(true);
		}
	}
}
