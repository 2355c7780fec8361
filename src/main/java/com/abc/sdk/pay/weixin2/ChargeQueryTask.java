/*
 * Runs the QQ wallet order in two steps. In the background it builds the request from the view's
 * payment, chargeId and amount, stores it in view.payInfo, and asks the server for an order. Back
 * on the UI thread it fills a PayApi from the reply, has the view sign it, and hands it to the
 * view's openApi.
 */
package com.abc.sdk.pay.weixin2;

import android.app.Activity;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * 手Q钱包：向服务器下单（商户号在 payParams，tokenId 在 prepayId），签名后交给手机QQ
 */
class ChargeQueryTask extends AsyncLoadTask {
	final QqPayView view;
	final double amount;

	ChargeQueryTask(QqPayView view, double amount) {
		this.view = view;
		this.amount = amount;
	}

	@Override
	public Activity getOwnerActivity() {
		// Gives AsyncLoadTask the activity that owns this task.
		return view.activity;
	}

	@Override
	protected Object doInBackground() {
		view.payInfo = view.payment.toRequest(view.chargeId, amount);
		return LoginApi.getInstance(view.activity).getChargeOrderNo(view.payInfo);
	}

	@Override
	protected void onPostExecute(Object result) {
		WakeLockUtil.dismiss(view.dialog);
		BaseResult base = JsonUtil.fromJson(BaseResult.class, (String) result);
		ChargeResp order = JsonUtil.fromJsonEntity(ChargeResp.class, (String) result);
		// Stops with a toast when either parse fails or the code is non-zero. The server's message
		// is preferred when it is non-empty.
		if (base == null || base.code != 0 || order == null) {
			view.showToast(base != null && base.message.length() > 0 ? base.message
					: view.activity.getString(ResUtil.getStringId(view.activity, "abc_pay_pay_network_fail")));
			return;
		}
		PayApi api = new PayApi();
		api.appId = view.activity.qqAppId;
		api.bargainorId = order.getPayParams();
		api.tokenId = order.getPrepayId();
		api.nonce = order.getNonce();
		try {
			view.signRequest(api);
			// A true return means QQ took the request. A false return, or any exception from
			// signing or sending, falls through to the cannot-pay toast.
			if (view.openApi.execApi(api)) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.showToast(view.activity.getString(ResUtil.getStringId(view.activity, "abc_cannot_do_qq_pay_info")));
	}
}
