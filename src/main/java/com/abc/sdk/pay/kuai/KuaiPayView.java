package com.abc.sdk.pay.kuai;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.views.OrderPayView;

/**
 * 快钱支付（21）：下单后打开订单的支付网页
 */
public class KuaiPayView extends OrderPayView {
	public KuaiPayView(PayActivity activity, int payType) {
		super(activity, payType);
	}
}
