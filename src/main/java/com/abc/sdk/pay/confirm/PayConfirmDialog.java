/*
 * Shows the payment detail view and starts ConfirmPayTask when the confirm button is clicked with
 * a valid amount. It turns the result a pay screen sends back into a ChargeResult for
 * submitPayment. The request and order id the task stores here are read again when that result
 * arrives.
 */
package com.abc.sdk.pay.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.views.PayDetailView;
import com.abc.sdk.utils.ResUtil;

public class PayConfirmDialog extends PayDetailView implements View.OnClickListener {

	PayRequest chargeRequest;
	String orderId;

	public PayConfirmDialog(PayActivity activity, int payType) {
		super(activity, payType);
	}

	/**
	 * For pay type 224 the int "result" extra decides the status: 0 gives "-1", 1 gives "0" and
	 * success, and any other value leaves the status unset. Other types read the "pay_result"
	 * string, which must be present: "success" in any case succeeds, while "fail" or "cancel"
	 * gives "-1". Every path submits, with isSuccess false unless a success value was seen.
	 */
	public void handlePayResult(Intent data) {
		boolean isSuccess = false;

		com.abc.sdk.pay.common.entity.ChargeResult chargeResult = new com.abc.sdk.pay.common.entity.ChargeResult();
		chargeResult.setOrderId(orderId);
		chargeResult.setPaymentId(selectedCharge.getPayType());
		if (selectedCharge.getPayType() == 224) {
			int code = data.getIntExtra("result", 0);
			if (code == 0) {
				chargeResult.setStatusCode("-1");
			} else if (code == 1) {
				chargeResult.setStatusCode("0");
				isSuccess = true;
			}
		} else {
			Bundle extras = data.getExtras();
			String payResult = extras.getString("pay_result");
			chargeResult.setDesc(payResult);
			if (payResult.equalsIgnoreCase("success")) {
				chargeResult.setStatusCode("0");
				isSuccess = true;
			} else if (payResult.equalsIgnoreCase("fail")
					|| payResult.equalsIgnoreCase("cancel")) {
				chargeResult.setStatusCode("-1");
			}
		}
		submitPayment(chargeRequest, chargeResult, isSuccess);

	}

	@Override
	public void showView() {
		initViews();

	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
		chargeMoneyButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int view = v.getId();
		if (view == ResUtil.getId(activity, "abc_paydetail_confirm")) {
			if (checkMoney()) {
				// The loading dialog goes into the shared field that ConfirmPayTask dismisses when
				// the reply arrives.
				dialog = WakeLockUtil.createLoadingDialog(activity);
				new ConfirmPayTask(this).execute();
			}
		} else if (view == ResUtil.getId(activity, "abc_pay_chargemoney")) {
			showAmountDialog();
		}

	}

}
