/*
 * Submits the pay dialog's charge. In the background it builds a PayRequest from the merchant
 * payment, the chosen charge type, the typed amount and any selected coupon, then requests an
 * order number. On the UI thread it closes the loading dialog and then does one of three things:
 * reports a free payment as done, opens a pay screen, or shows an error toast. The request and the
 * order id are stored on the dialog so its result handler can use them later.
 */
package com.abc.sdk.pay.confirm;

import android.app.Activity;
import android.content.Intent;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.utils.ResUtil;

import pay.winner.cn.payaslibrary.PayActivity;

class ConfirmPayTask extends AsyncLoadTask {
	final PayConfirmDialog dialog;

	public ConfirmPayTask(PayConfirmDialog moduleView) {
		super();
		dialog = moduleView;
	}

	/**
	 * Any earlier request is dropped and a new one built on each run. The amount comes from the
	 * money field's text, so that text must parse as a double or parseDouble throws. The selected
	 * coupon's id goes into the platform field.
	 */
	protected String buildPayRequest() {
		if (dialog.chargeRequest != null) {
			dialog.chargeRequest = null;
		}
		dialog.chargeRequest = new PayRequest();
		dialog.chargeRequest.setChannelId(dialog.cpPayment.getChannelId());
		dialog.chargeRequest.setPayStyle(dialog.selectedCharge.getPayType());
		dialog.chargeRequest.setAppId(dialog.cpPayment.getAppId());
		dialog.chargeRequest.setOrderName(dialog.cpPayment.getOrderName());
		dialog.chargeRequest.setOrderId(dialog.cpPayment.getOrderId());
		dialog.chargeRequest.setNotifyUrl(dialog.cpPayment.getNotifyUrl());
		dialog.chargeRequest.setAmount(Double.parseDouble(dialog.moneyEdit
				.getText().toString()));
		dialog.chargeRequest.setOrderName(dialog.cpPayment.getProductName());
		if (dialog.selectedCoupon != null) {
			dialog.chargeRequest.setPlatform(dialog.selectedCoupon.getCouponId());
		}
		Logger.log("");
		LoginApi loginApi = LoginApi.getInstance(dialog.activity);

		return loginApi.getChargeOrderNo(dialog.chargeRequest);
	}

	protected void handlePayResponse(String result) {
		WakeLockUtil.dismissLoadingDialog(dialog.dialog);
		// Network failure is the default message; a non-empty server message replaces it below.
		String msg = dialog.activity.getResources().getString(
				ResUtil.getStringId(dialog.activity, "abc_pay_pay_network_fail"));

		if (!StringUtil.isEmpty(result)) {
			BaseResult base = (BaseResult) JsonUtil.fromJson(BaseResult.class,
					result);
			boolean isSuccess = base != null && base.code == 0;
			if (isSuccess) {
				ChargeResp payResp = (ChargeResp) JsonUtil.fromJsonEntity(
						ChargeResp.class, result);

				if (payResp != null) {
					Logger.print(payResp);
					dialog.orderId = payResp.getStatus();
					// A pay amount of 0 needs no pay screen: a result with status "0" is submitted
					// as a success right away.
					if (Double.parseDouble(dialog.getPayMoney()) == 0) {
						com.abc.sdk.pay.common.entity.ChargeResult chargeResult = new com.abc.sdk.pay.common.entity.ChargeResult();
						chargeResult.setOrderId(dialog.orderId);
						chargeResult
								.setPaymentId(dialog.selectedCharge.getPayType());
						chargeResult.setStatusCode("0");
						dialog.submitPayment(dialog.chargeRequest,
								chargeResult, true);
						return;
					} else {
						String extraInfo = payResp.getExtraInfo();
						String sign = payResp.getSign();
						// pay type 224 goes through the external pay library's activity
						if (dialog.selectedCharge.getPayType() == 224) {
							if (!StringUtil.isEmpty(extraInfo)) {
								try {
									Intent i = new Intent(dialog.activity,
											PayActivity.class);
									i.putExtra("tn", extraInfo);
									dialog.activity.startActivityForResult(i,
											20001);
								} catch (Exception e) {
									// A failed launch is only logged, and the method still returns
									// without a toast.
									e.printStackTrace();

								}
								return;
							}
						} else {
							if (!StringUtil.isEmpty(sign)) {
								UnionPayLauncher.startPay(dialog.activity,
										payResp.getSign(), "");
								return;
							}
						}
					}
				}
			}
			// Reached on a failed base code, a null entity or an empty pay field. A non-empty
			// server message is shown instead of the default even when the base code was 0.
			if (base != null && base.message != null
					&& base.message.length() != 0) {
				msg = base.message;
			}
		}
		dialog.showToast(msg);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected Object doInBackground() {
		return buildPayRequest();
	}

	@Override
	public Activity getOwnerActivity() {
		return dialog.activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		handlePayResponse((String) result);
	}

}
