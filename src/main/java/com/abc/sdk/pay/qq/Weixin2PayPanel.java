package com.abc.sdk.pay.qq;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.weixin2.WeixinPayView;

/**
 * 手Q钱包支付面板（即 weixin2.WeixinPayView）
 */
public class Weixin2PayPanel extends WeixinPayView {
	public Weixin2PayPanel(PayActivity activity, int chargeId) {
		super(activity, chargeId);
	}
}
