/*
 * Reuses WxPayActivity's flow unchanged except for the order type and callback name.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;

/**
 * 微信支付2: WeChat app pay through the second merchant (pay type 4).
 */
public class WxPayActivityWXZX extends WxPayActivity {

	public WxPayActivityWXZX(Activity mActivity, String orderId, String[] info) {
		super(mActivity, orderId, info, 4, "wxpay2");
	}
}
