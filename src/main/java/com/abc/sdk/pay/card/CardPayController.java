/*
 * Card payment in one background pass. It builds the request from the dialog's selection and typed
 * amount, places the order, then calls the order's pay URL with the card number and password and
 * returns the lines of the answer. Any failure returns null, which is still posted to
 * CardPayCallback through the dialog's handler.
 */
package com.abc.sdk.pay.card;

import android.app.Activity;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResp;

import java.net.URLEncoder;

/**
 * 卡密支付：向服务器下单，再把卡号与密码交给订单的充值网关（payUrl?payParams），网关的应答行
 * （r1_Code=1 为充值成功）交给 CardPayCallback
 */
class CardPayController extends AsyncLoadTask {
	final CardPayDialog cardPayDialog;

	CardPayController(CardPayDialog cardPayDialog) {
		this.cardPayDialog = cardPayDialog;
	}

	@Override
	public Activity getOwnerActivity() {
		return cardPayDialog.activity;
	}

	@Override
	protected Object doInBackground() {
		CardPayDialog d = cardPayDialog;
		d.payInfo = d.cpPayment.toRequest(d.selectedCharge.getPaymentId(),
				Double.parseDouble(d.moneyEdit.getText().toString().trim()));
		if (d.selectedCoupon != null) {
			// The chosen coupon's id is carried in the request's platform field.
			d.payInfo.setPlatform(d.selectedCoupon.getCouponId());
		}
		LoginApi api = LoginApi.getInstance(d.activity);
		String rsp = api.getChargeOrderNo(d.payInfo);
		BaseResult base = JsonUtil.fromJson(BaseResult.class, rsp);
		ChargeResp order = JsonUtil.fromJsonEntity(ChargeResp.class, rsp);
		// Both parses read the same reply. If either fails, or the code is nonzero, the result is
		// null.
		if (base == null || base.code != 0 || order == null) {
			return null;
		}
		d.orderId = order.getStatus();
		try {
			// Example: payUrl P and payParams a=1 give P?a=1&cardNo=...&cardPwd=..., with both
			// values URL-encoded as UTF-8.
			return api.downloadLines(order.getPayUrl() + "?" + order.getPayParams() + "&cardNo="
					+ URLEncoder.encode(d.getCardNum(), "UTF-8") + "&cardPwd=" + URLEncoder.encode(d.getCardPwd(), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object lines) {
		cardPayDialog.handler.post(new CardPayCallback(this, (java.util.List) lines));
	}
}
