/*
 * Only closes the install prompt; the WeixinPayPanel argument is not kept.
 */
package com.abc.sdk.pay.weixin;

import android.content.DialogInterface;

class CancelInstallListener implements DialogInterface.OnClickListener {

	CancelInstallListener(WeixinPayPanel panel) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
