/*
 * Pay panel for the Weixin channel that drives the whole flow from the confirm button to the final
 * result. Confirm runs ChargeRequestTask, whose response calls launchCharge, and that picks a web
 * page, another pay URL or the external plugin. Results come back through onPayResult, or, for
 * channel types 222 and 223, through checkResultPolling, which starts PayResultQueryTask. Fields
 * such as orderInfo, outTradeNo and pendingCharge are package-visible because those tasks read and
 * write them. Each step therefore depends on the step before having stored its value.
 */
package com.abc.sdk.pay.weixin;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.WaitingDialog;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.WebViewActivity;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.retry.PayRetryThread;
import com.abc.sdk.pay.common.retry.PayTip;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.common.views.PayDetailView;
import com.abc.sdk.utils.PayWebPage;
import com.abc.sdk.utils.ResUtil;

public class WeixinPayPanel extends PayDetailView implements View.OnClickListener {
	/**
	 * Order id the server returned for the current charge; ChargeRequestTask sets it before
	 * launchCharge runs.
	 */
	String outTradeNo = null;
	/**
	 * Charge being paid; it must be set before result polling, which reads its pay URL.
	 */
	WeixinCharge pendingCharge = null;
	PayActivity payActivity = null;
	Handler handler = null;
	PayRequest orderInfo;


	private AsyncLoadTask resultTask;
	private PayWebPage payHelper = null;
	WaitingDialog loadingDialog = null;
	public AsyncLoadTask chargeTask = null;

	public WeixinPayPanel(PayActivity activity, int channelType) {
		super(activity, channelType);
		payActivity = activity;
		// The handler runs on the main looper so that tasks and web pages can post results from
		// any thread.
		handler = new WeixinPayHandler(this, Looper.getMainLooper());
	}

	/**
	 * Synchronized so two calls cannot both start a task; any running query is cancelled first, so
	 * only one poll is ever active.
	 */
	private synchronized void startResultPolling() {
		try {
			if (resultTask != null) {
				resultTask.cancel(true);
				resultTask = null;
			}
			resultTask = new PayResultQueryTask(this);
			resultTask.execute();

			// The loading dialog is shown after execute; PayResultQueryTask dismisses it when it
			// handles its result.
			dialog = WakeLockUtil.show(payActivity, new ResultLoadingCancelListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			dialog.cancel();
			PayTip.show(
					payActivity,
					payActivity.getResources().getString(
							ResUtil.getStringId(payActivity,
									"abc_pay_paymoney_not_format")));
			//界面处理
			Message msg = handler.obtainMessage();
			// On failure the handler gets the same what 1 message a finished query would send,
			// with fail as the status.
			msg.what = 1;
			msg.obj = "fail";
			handler.sendMessage(msg);
		}
	}


	/**
	 * 处理 已经回来的支付结果，进行后续的处理
	 * 26000 - 微信支付的成功回调（需校验返回数据）
	 * -2 - 微信支付的失败回调
	 *
	 * @param payStatus
	 */
	public void onPayResult(int payStatus,String responseData) {
		boolean isSuccess = false;

		ChargeResult submitPayResult = new ChargeResult();
		submitPayResult.setOrderId(outTradeNo);
		// selectedCharge must already be set when a result arrives, because its payment id goes
		// into the submitted result.
		submitPayResult.setPaymentId(selectedCharge.getPaymentId());
		submitPayResult.setDesc(String.valueOf(payStatus));

		// Success needs status 26000 and a responseData equal to the fixed value, ignoring case;
		// anything else takes the failure branch.
		if(payStatus == 26000){
			if(responseData.equalsIgnoreCase("1377F0FA5EF583AC01E7158E09051BF6")){
				isSuccess = true;
			}
		}

		if (isSuccess) {
			submitPayResult.setStatusCode("0");

			PayCallbackInfo callbackInfo = new PayCallbackInfo();
			callbackInfo.statusCode = 0;
			// The reported money is re-read from the amount field at the time the result arrives.
			callbackInfo.money = Double.parseDouble(moneyEdit.getText()
					.toString());
			callbackInfo.desc = payActivity.getResources().getString(
					ResUtil.getStringId(payActivity, "abc_pay_success_des"));
			payActivity.callback(callbackInfo);
		} else {
			String msg = "";

			switch (payStatus) {
			case -2:
				msg = payActivity.getResources().getString(
						ResUtil.getStringId(payActivity,
								"abc_cannot_do_weixin_pay_info"));

                // Both failure cases submit status -1 and differ only in the message shown.
                submitPayResult.setStatusCode("-1");
				break;
			default:
				msg = payActivity.getResources().getString(
						ResUtil.getStringId(payActivity, "abc_pay_fail"));
                submitPayResult.setStatusCode("-1");
				break;
			}

			showToast(msg);
		}

		// The result is submitted on a separate thread, for success and failure alike.
		PayRetryThread payRetryThread = new PayRetryThread(payActivity,orderInfo,submitPayResult);
		payRetryThread.start();
	}

	/**
	 * 发起支付：网页支付、其他支付链接或微信插件
	 */
	public void launchCharge(WeixinCharge charge) {
		String url = charge.getWebPayUrl();

		// Stored before the branches so that later polling and result handling see this charge
		// whichever path runs.
		pendingCharge = charge;
		// webPayUrl takes priority over otherPayUrl, which takes priority over the plugin; an
		// empty string counts as absent.
		if ( url != null && !url.equals("") )
		{
			//webview 支付
			WebViewActivity.startPay(payActivity, handler, 1, url, cpPayment.getProductName(), 1, outTradeNo, 22);
			return;
		}

		url = charge.getOtherPayUrl();
		if ( url != null && !url.equals("") )
		{
			PayWebPage webPage = new PayWebPage(payActivity, true, charge.getPayType(),charge.getReturnUrl());
			// Only pay types 222 and 223 show a waiting dialog, and PayResultQueryTask dismisses
			// it later.
			if ( 223 == charge.getPayType()
					|| 222 == charge.getPayType())
			{

				loadingDialog = new WaitingDialog(payActivity, new WaitingDialogCallback(this) );
				loadingDialog.show();
			}
			webPage.loadUrl(url, handler, 1);
			return;
		}

		// If the plugin is not installed at the required version, the user is asked to install it
		// and the charge is not launched.
		if (!WeixinPayLauncher.isWeixinPluginInstalled(payActivity)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(payActivity);
			alertDialog.setMessage(payActivity.getResources().getString(ResUtil.getStringId(payActivity,"abc_isinsatll_winxinapk")));
			alertDialog.setPositiveButton(payActivity.getResources().getString(ResUtil.getStringId(payActivity,"abc_confirm")),new InstallPluginListener(this));
			alertDialog.setNegativeButton(payActivity.getResources().getString(ResUtil.getStringId(payActivity,"abc_cancel")), new CancelInstallListener(this));
			alertDialog.show();
		}else{
			WeixinPayLauncher.launchWeixinPay(payActivity, charge);
		}
	}



	@Override
	public void setupView() {
		initViews();
	}

	public void initViews() {
		confirmButton.setOnClickListener(this);
		chargeMoneyButton.setOnClickListener(this);
	}

	void requestCharge() {
		if (checkMoney()){
			try {
				chargeTask = new ChargeRequestTask(this);
				chargeTask.execute();

				// Shown after the task starts; ChargeRequestTask dismisses it when it handles the
				// response.
				dialog = WakeLockUtil.show(payActivity, new ChargeLoadingCancelListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				PayUtil.showMessage(payActivity, payActivity.getResources().getString(
								ResUtil.getStringId(payActivity,"abc_pay_paymoney_not_format")));
			}
		}
	}

	public void checkResultPolling() {
		// Result polling runs only for channel types 222 and 223.
		if(222 == channelType || 223 == channelType){
			startResultPolling();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getId(payActivity, "abc_pay_chargemoney")) {
			showAmountDialog();
		} else if (id == ResUtil.getId(payActivity, "abc_paydetail_confirm")) {
			requestCharge();
		}
	}
}
