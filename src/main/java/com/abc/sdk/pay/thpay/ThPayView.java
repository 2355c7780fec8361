/*
 * Fills a 15-slot string array with the charge's app id and name, the pay URL, order id, amount
 * and product name. It starts PayHome with that array under request code 81, and turns PayHome's
 * reply into a finishPay call.
 */
package com.abc.sdk.pay.thpay;

import android.content.Intent;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.views.OrderPayView;
import com.example.tianhongpaysdk.PayHome;

import java.util.Arrays;

/**
 * 天宏支付（81）：下单后交给天宏支付（PayHome）。支付参数共 15 项：0 商户号、1 应用名、3 通知地址、
 * 7 订单号、8 金额、13 商品名。PayHome 以 extra "result"（success / fail / giveup）应答。
 */
public class ThPayView extends OrderPayView {
	public ThPayView(PayActivity activity, int payType) {
		super(activity, payType);
	}

	@Override
	protected void handOff(ChargeResp order) {
		String[] info = new String[15];
		// Every slot starts empty, so PayHome gets no null in the positions left unset.
		Arrays.fill(info, "");
		info[0] = selectedCharge.getAppId();
		info[1] = selectedCharge.getAppName();
		// A null pay URL becomes an empty string.
		info[3] = order.getPayUrl() == null ? "" : order.getPayUrl();
		info[7] = orderId;
		info[8] = getPayMoney();
		info[13] = cpPayment.getProductName();
		Intent intent = new Intent(activity, PayHome.class);
		intent.putExtra("cardinfo", info);
		activity.startActivityForResult(intent, 81);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String result = data == null ? null : data.getStringExtra("result");
		// Only "success" counts as paid. The description is the showMsg extra, or null when no
		// data came back.
		finishPay("success".equals(result), data == null ? result : data.getStringExtra("showMsg"));
	}
}
