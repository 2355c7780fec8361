/*
 * Does nothing on cancel and keeps no reference to the panel it is given.
 */
package com.abc.sdk.pay.weixin;

import android.content.DialogInterface;

/**
 * 查询结果时关掉等待框：查询照常进行，结果到时仍会处理
 */
class ResultLoadingCancelListener implements DialogInterface.OnCancelListener {

	ResultLoadingCancelListener(WeixinPayPanel panel) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
