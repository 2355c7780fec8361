/*
 * Turns a what-1 message into a ChargeResult for the panel's outTradeNo and selected charge. The
 * status is "0" on success and "-1" otherwise, and the message text is the description. The result
 * goes to submitPayment together with the panel's orderInfo.
 */
package com.abc.sdk.pay.weixin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.abc.sdk.pay.common.entity.ChargeResult;

/**
 * 网页支付与 H5 支付的结果（what 1，obj 为 "success"；"fail" / "failed" 等都算失败）
 */
class WeixinPayHandler extends Handler {
	final WeixinPayPanel panel;

	WeixinPayHandler(WeixinPayPanel panel, Looper looper) {
		super(looper);
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what code are ignored.
		if (msg.what != 1) {
			return;
		}
		boolean paid = "success".equals(msg.obj);
		ChargeResult result = new ChargeResult();
		result.setOrderId(panel.outTradeNo);
		result.setPaymentId(panel.selectedCharge.getPaymentId());
		result.setStatusCode(paid ? "0" : "-1");
		// String.valueOf turns a null obj into "null".
		result.setDesc(String.valueOf(msg.obj));
		panel.submitPayment(panel.orderInfo, result, paid);
	}
}
