package com.abc.sdk.pay.weixin;

import android.content.DialogInterface;

class CancelInstallListener implements DialogInterface.OnClickListener {
	final WeixinPayPanel panel;

	CancelInstallListener(WeixinPayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
