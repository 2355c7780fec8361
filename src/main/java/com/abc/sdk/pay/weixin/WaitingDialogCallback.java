/*
 * Always dismisses the panel's loadingDialog first, then starts checkResultPolling only when the
 * choice is not cancel.
 */
package com.abc.sdk.pay.weixin;

import com.abc.sdk.common.util.DialogChoiceListener;

/**
 * H5 支付交给微信后的等待框：“继续”即向服务器查询支付结果，“取消”只关掉等待框
 */
class WaitingDialogCallback implements DialogChoiceListener {
	final WeixinPayPanel panel;

	WaitingDialogCallback(WeixinPayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onChoice(boolean cancel) {
		panel.loadingDialog.dismiss();
		if (!cancel) {
			panel.checkResultPolling();
		}
	}
}
