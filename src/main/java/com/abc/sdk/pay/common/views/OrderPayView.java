/*
 * Drives the order flow for panels built on PayDetailView. The confirm button checks the amount,
 * shows a loading dialog and requests an order number in the background. On success, the order's
 * status becomes orderId and handOff passes the order on. The outcome comes back through
 * finishPay, which builds a ChargeResult and calls handleResult. Subclasses replace handOff and
 * call finishPay with their own results.
 */
package com.abc.sdk.pay.common.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.WebViewActivity;
import com.abc.sdk.pay.common.entity.ChargeResp;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.utils.ResUtil;

/**
 * 先向服务器下单、再交给支付网页或支付应用的面板。默认打开订单的支付网页（WebViewActivity，由服务器
 * 查询结果）；支付宝、天宏支付改写 handOff 与 onActivityResult。
 */
public class OrderPayView extends PayDetailView implements View.OnClickListener {

	public PayRequest payInfo;
	public String orderId;

	/**
	 * Runs on the main looper. msg.obj equal to "success" counts as paid; anything else, including
	 * null, counts as failed. The object's text becomes the description, so null turns into
	 * "null".
	 */
	private final Handler webResultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			finishPay("success".equals(msg.obj), String.valueOf(msg.obj));
		}
	};

	public OrderPayView(PayActivity activity, int payType) {
		super(activity, payType);
	}

	@Override
	public void init() {
		confirmButton.setOnClickListener(this);
		chargeMoneyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Button ids are looked up by resource name on each click, so the layout must define
		// abc_paydetail_confirm and abc_pay_chargemoney.
		if (v.getId() == ResUtil.getId(activity, "abc_paydetail_confirm")) {
			if (checkMoney()) {
				dialog = WakeLockUtil.createLoadingDialog(activity);
				requestOrder();
			}
		} else if (v.getId() == ResUtil.getId(activity, "abc_pay_chargemoney")) {
			showAmountDialog();
		}
	}

	private void requestOrder() {
		// Runs only after checkMoney returned true. The box text is parsed as a double, so "30"
		// becomes 30.0.
		payInfo = cpPayment.toRequest(selectedCharge.getPaymentId(), Double.parseDouble(moneyEdit.getText().toString()));
		if (selectedCoupon != null) {
			// The chosen coupon's id is carried in the request's platform field.
			payInfo.setPlatform(selectedCoupon.getCouponId());
		}
		new AsyncLoadTask() {
			@Override
			protected Object doInBackground() {
				return LoginApi.getInstance(activity).getChargeOrderNo(payInfo);
			}

			@Override
			protected void onPostExecute(Object result) {
				WakeLockUtil.dismiss(dialog);
				// The same response text is parsed twice: BaseResult for the code and message, and
				// ChargeResp for the order. Both must parse and the code must be 0 to continue.
				BaseResult base = JsonUtil.fromJson(BaseResult.class, (String) result);
				ChargeResp order = JsonUtil.fromJsonEntity(ChargeResp.class, (String) result);
				if (base != null && base.code == 0 && order != null) {
					// The order's status value is kept as orderId, then passed to the pay page and
					// reported in finishPay.
					orderId = order.getStatus();
					handOff(order);
				} else {
					// Falls back to the network-failure string when the response did not parse or
					// has an empty message.
					showToast(base != null && !StringUtil.isEmpty(base.message) ? base.message
							: activity.getString(ResUtil.getStringId(activity, "abc_pay_pay_network_fail")));
				}
			}
		}.execute();
	}

	/** 服务器已下单：打开订单的支付网页 */
	protected void handOff(ChargeResp order) {
		WebViewActivity.startPay(activity, webResultHandler, 1, order.getPayUrl(), cpPayment.getProductName(), 1,
				orderId, selectedCharge.getPaymentId());
	}

	/** 支付有了结果：报给服务器，成功时交给游戏 */
	protected void finishPay(boolean paid, String desc) {
		ChargeResult result = new ChargeResult();
		result.setOrderId(orderId);
		result.setPaymentId(selectedCharge.getPaymentId());
		// Status code "0" marks success and "-1" failure. handleResult also receives the original
		// request and the paid flag.
		result.setStatusCode(paid ? "0" : "-1");
		result.setDesc(desc);
		handleResult(payInfo, result, paid);
	}
}
