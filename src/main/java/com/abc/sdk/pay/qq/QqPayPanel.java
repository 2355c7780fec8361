package com.abc.sdk.pay.qq;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.weixin2.QqPayView;

/**
 * 手Q钱包支付面板（即 weixin2.QqPayView）
 */
public class QqPayPanel extends QqPayView {
	public QqPayPanel(PayActivity activity, int chargeId) {
		super(activity, chargeId);
	}
}
