/*
 * Called from PayActivity.finish at most once per start, after which the stored listener is
 * cleared.
 */
package com.abc.sdk.pay;

import com.abc.sdk.pay.common.entity.PayCallbackInfo;

/**
 * 支付结果回调：支付界面关闭时调用一次，statusCode 0 为支付成功，其余为失败或取消
 */
public interface ABCPayListener {
	void onPayFinish(PayCallbackInfo info);
}
