/*
 * Opens the order's pay URL with ACTION_VIEW under request code 13. Whatever comes back goes to
 * PayResultHandler as a message with what 1. When nothing can open the link, an empty result is
 * sent instead.
 */
package com.abc.sdk.pay.result;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.views.OrderPayView;

/**
 * 支付宝支付（13）：下单后打开支付宝的支付链接，支付宝的应答（extra "result"，如
 * "resultStatus={9000};memo={};result={}"）交给 PayResultHandler
 */
public class ResultPage extends OrderPayView {

	final Handler handler = new PayResultHandler(this);

	public ResultPage(PayActivity activity, int payType) {
		super(activity, payType);
	}

	@Override
	protected void handOff(ChargeResp order) {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(order.getPayUrl())), 13);
		} catch (ActivityNotFoundException e) {
			// With no app able to open the URL, the same path runs with null data, so the handler
			// still receives a result.
			onActivityResult(13, 0, null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; only the "result" extra, or null, reaches the
		// handler.
		handler.obtainMessage(1, data == null ? null : data.getStringExtra("result")).sendToTarget();
	}
}
