package com.abc.sdk.pay.caifutong;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.views.OrderPayView;

/**
 * 财付通支付（14）：下单后打开订单的支付网页
 */
public class CaifutongPayView extends OrderPayView {
	public CaifutongPayView(PayActivity activity, int payType) {
		super(activity, payType);
	}
}
