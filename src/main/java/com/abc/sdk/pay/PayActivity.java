/*
 * Payment screen for a game order. start keeps the game's listener in a static field and packs the
 * order into the Intent; onCreate reads it back, shows a cancellable loading dialog and runs
 * PayListTask. success builds the method list on the left, successFastPayFirst can jump straight
 * to SMS payment, and replaceRight swaps the panel on the right. Every ending goes through finish,
 * which hands the stored result, or a failure with status -1, to the listener at most once.
 * Replies from other apps come back through onActivityResult and onNewIntent and are routed to the
 * current panel.
 */
package com.abc.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.charge.SmsPayController;
import com.abc.sdk.pay.common.entity.ChargeStyle;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.pay.common.entity.PayStatusResp;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.common.views.PayListView;
import com.abc.sdk.pay.confirm.PayConfirmDialog;
import com.abc.sdk.pay.sms.entity.SmsChargeRequest;
import com.abc.sdk.pay.sms.entity.SmsSendState;
import com.abc.sdk.pay.weixin.WeixinPayPanel;
import com.abc.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面：左边是服务器给的支付方式，右边是选中方式的面板。关闭时把结果交给游戏的 ABCPayListener，
 * 只交一次：支付成功为 0，否则为 -1。
 */
public class PayActivity extends Activity implements IOpenApiListener {

	/** 列表里能显示的支付方式；短信（17）只走快捷支付 */
	private static final int[] LISTED_TYPES = { 3, 6, 7, 13, 14, 15, 21, 22, 23, 25, 26, 28, 70, 80, 81, 222, 223, 224 };
	/**
	 * Payment id of SMS. It is kept in the list only for fast pay (type 2), and it is the id
	 * successFastPayFirst looks for.
	 */
	private static final int SMS_TYPE = 17;

	/**
	 * Static because a listener cannot travel in an Intent. A second start before finish replaces
	 * the first listener, which is then never called.
	 */
	private static ABCPayListener listener;

	public Context mContext;
	/**
	 * The dialog currently shown; createYysOrder replaces this reference with a new loading
	 * dialog.
	 */
	public Dialog dialog;
	/**
	 * Set when the user cancels the loading dialog, just before the page closes.
	 */
	public boolean isCancelDialog;
	public String helpInfo;
	public PayStatusResp[] couponList;
	public PaymentItem[] chargeLists;
	public String qqAppId;
	public IOpenApi openApi;
	/** 1 普通支付，2 快捷支付（noLunchPay：不显示支付方式，直接短信支付） */
	public int type;
	public ChargeStyle chargeStyle;
	public PayInfo cppayment;
	public SmsSendState[] channelInfo;

	/**
	 * The panel currently on the right; its root view is kept in rightRoot so replaceRight can
	 * remove exactly that view.
	 */
	private BasePayView rightView;
	private View rightRoot;
	/**
	 * Result set by callback; if it is null at finish, the payment is reported as failed.
	 */
	private PayCallbackInfo result;

	/**
	 * Ordinary payment (type 1): the game's user info takes the server id slot and the role id is
	 * empty.
	 */
	public static void start(Context context, String cpOrderId, String productId, String productName,
			String cpUserInfo, String discountCode, int orderAmount, String productDesc, String attach, int buyNum,
			int orientation, ABCPayListener payListener) {
		start(context, 1, cpOrderId, productName, productDesc, cpUserInfo, "", discountCode, orderAmount, attach,
				buyNum, orientation, payListener);
	}

	/**
	 * Fast payment (type 2), with the real server and role ids.
	 */
	public static void start(Context context, String cpOrderId, String productId, String productName,
			String serverId, String roleId, String discountCode, int orderAmount, String productDesc, String attach,
			int buyNum, int orientation, ABCPayListener payListener) {
		start(context, 2, cpOrderId, productName, productDesc, serverId, roleId, discountCode, orderAmount, attach,
				buyNum, orientation, payListener);
	}

	/**
	 * 支付列表请求带上区服（12 参数时为游戏的用户信息）、角色、金额与优惠码；订单名取商品描述。
	 * 监听不能放进 Intent，存在静态字段里。
	 */
	private static void start(Context context, int type, String cpOrderId, String productName, String productDesc,
			String serverId, String roleId, String discountCode, int orderAmount, String attach, int buyNum,
			int orientation, ABCPayListener payListener) {
		// Stored before the activity starts, so that finish can find it.
		listener = payListener;
		ChargeStyle style = new ChargeStyle();
		style.setServerId(serverId);
		style.setRoleId(roleId);
		style.setAmount(orderAmount);
		// The discount code travels as the style's remark.
		style.setRemark(discountCode);
		Intent intent = new Intent(context, PayActivity.class);
		// Needed because the caller's context need not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("orientation", orientation);
		intent.putExtra("chargeStyle", style);
		// The order name comes from the product description, and attach goes into the notify URL
		// slot.
		intent.putExtra("payment", new PayInfo(ChannelUtil.getProjectId(context),
				AccountInfo.getChannelId(context), cpOrderId, productDesc, productName, attach, orderAmount, buyNum));
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// A missing type falls back to ordinary payment.
		type = getIntent().getIntExtra("type", 1);
		chargeStyle = (ChargeStyle) getIntent().getSerializableExtra("chargeStyle");
		cppayment = (PayInfo) getIntent().getSerializableExtra("payment");
		// The default 0 is Android's landscape orientation constant.
		setRequestedOrientation(getIntent().getIntExtra("orientation", 0));
		// Must come before setContentView, which Android enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "abc_pay_activity"));
		((TextView) findViewById(ResUtil.getId(this, "abc_pay_title"))).setText(cppayment.getProductName());
		findViewById(ResUtil.getId(this, "abc_pay_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without a result is reported to the game as a failure by finish.
				finish();
			}
		});
		// Cancelling the loading dialog also closes the page and reports failure.
		dialog = WakeLockUtil.show(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				isCancelDialog = true;
				finish();
			}
		});
		new PayListTask(this).execute();
	}

	public void showToastMsg(String message) {
		PayUtil.showMessage(this, message);
	}

	/**
	 * Keeps the listed methods in server order and drops the rest; SMS survives only for fast pay.
	 * Example: ids 17, 3, 99 give 17, 3 with type 2 and just 3 with type 1. A null input gives
	 * null, not an empty array.
	 */
	public PaymentItem[] getSupportChargeLists(PaymentItem[] items) {
		if (items == null) {
			return null;
		}
		List<PaymentItem> supported = new ArrayList<PaymentItem>();
		for (PaymentItem item : items) {
			if (type == 2 && item.getPaymentId() == SMS_TYPE) {
				supported.add(item);
			}
			// LISTED_TYPES has no repeats and does not contain 17, so each item is added at most
			// once.
			for (int id : LISTED_TYPES) {
				if (item.getPaymentId() == id) {
					supported.add(item);
				}
			}
		}
		return supported.toArray(new PaymentItem[supported.size()]);
	}

	public void success() {
		LinearLayout body = (LinearLayout) findViewById(ResUtil.getId(this, "abc_pay_paylist_ll"));
		// Inserted at index 0 with weight 1 next to the right panel's weight 2, so the list takes
		// a third of the width when both are shown.
		body.addView(new PayListView(this).createView(), 0,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** 快捷支付：取短信计费点后直接进入短信支付；服务器没有短信支付时同普通支付 */
	public void successFastPayFirst() {
		// chargeLists must already be set; a null array throws here.
		boolean hasSms = false;
		for (PaymentItem item : chargeLists) {
			hasSms |= item.getPaymentId() == SMS_TYPE;
		}
		if (!hasSms) {
			success();
			return;
		}
		new AsyncLoadTask() {
			@Override
			protected Object doInBackground() {
				// The SMS request is for the order's full amount.
				return LoginApi.getInstance(mContext).getSmsChannelInfo(
						cppayment.toRequest(SMS_TYPE, cppayment.getAmount()), new SmsChargeRequest());
			}

			@Override
			protected void onPostExecute(Object rsp) {
				// The answer must be a String. A null or empty channel array counts as failure.
				channelInfo = SmsSendState.parseChannels((String) rsp);
				if (channelInfo == null || channelInfo.length == 0) {
					fail(getString(ResUtil.getStringId(mContext, "abc_pay_paylist_fail")));
				} else {
					// Fast pay skips the method list, and the controller is built with the
					// fast-pay type 2 to match.
					replaceRight(new SmsPayController(SMS_TYPE, PayActivity.this, cppayment, 2));
				}
			}
		}.execute();
	}

	public void fail(String message) {
		TextView error = (TextView) findViewById(ResUtil.getId(this, "abc_pay_list_error"));
		error.setText(message);
		error.setVisibility(View.VISIBLE);
	}

	/**
	 * The order matters here. The old panel is released and cleared before its view leaves the
	 * layout. The new panel's hooks run only after createView's root has been added, so they work
	 * on a view that is already attached.
	 */
	public void replaceRight(BasePayView view) {
		LinearLayout body = (LinearLayout) findViewById(ResUtil.getId(this, "abc_pay_paylist_ll"));
		if (rightView != null) {
			rightView.release();
			rightView.clearState();
			body.removeView(rightRoot);
		}
		rightView = view;
		rightRoot = view.createView();
		body.addView(rightRoot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2));
		view.init();
		view.showView();
		view.setupView();
	}

	/** 运营商支付：按计费点向服务器下单 */
	public void createYysOrder(int payType, OrderParams params) {
		// Shows a loading dialog and keeps it in dialog while CreateOrderTask places the order.
		dialog = WakeLockUtil.createLoadingDialog(this);
		new CreateOrderTask(this, payType, params, false).execute();
	}

	/** 支付已有结果：交给游戏并关闭 */
	public void callback(PayCallbackInfo info) {
		// Set before finish so that finish delivers this result rather than the default failure.
		result = info;
		finish();
	}

	public void callbackSmsFastPay(PayCallbackInfo info) {
		callback(info);
	}

	@Override
	public void finish() {
		// No listener means the result was already delivered or none was given, so the page just
		// closes.
		if (listener != null) {
			PayCallbackInfo info = result;
			if (info == null) {
				info = new PayCallbackInfo();
				info.statusCode = -1;
				info.desc = getString(ResUtil.getStringId(this, "abc_pay_fail"));
			}
			// The field is cleared before the call. A second finish then delivers nothing, and a
			// start made from inside onPayFinish keeps its new listener.
			ABCPayListener l = listener;
			listener = null;
			l.onPayFinish(info);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirm dialog panel gets only the returned data, and nothing when the data is null;
		// other panels get all three values.
		if (rightView instanceof PayConfirmDialog) {
			if (data != null) {
				((PayConfirmDialog) rightView).handlePayResult(data);
			}
		} else if (rightView != null) {
			rightView.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 微信插件与手机QQ支付完成后回到本界面 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the QQ pay API parse the returned intent and report back through onOpenResponse.
		if (openApi != null) {
			openApi.handleIntent(intent, this);
		}
		// The WeChat panel is told only when the intent carries payStatus.
		if (rightView instanceof WeixinPayPanel && intent.hasExtra("payStatus")) {
			((WeixinPayPanel) rightView).onPayResult(intent.getIntExtra("payStatus", -2),
					intent.getStringExtra("responseData"));
		}
	}

	@Override
	public void onOpenResponse(BaseResponse response) {
		// Only success is handled; an unsuccessful or null response leaves the page open.
		if (response != null && response.isSuccess()) {
			PayCallbackInfo info = new PayCallbackInfo();
			info.statusCode = 0;
			info.desc = getString(ResUtil.getStringId(this, "abc_pay_success_des"));
			callback(info);
		}
	}
}
