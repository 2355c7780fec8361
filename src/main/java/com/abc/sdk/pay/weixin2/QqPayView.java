/*
 * Runs the QQ wallet pay screen for one payment item. createView finds the PaymentItem whose id
 * equals chargeId, inflates the layout and lets initViews wire the controls. initViews shows
 * either the pay panel or the "cannot pay" panel, fills the amount from the activity's preset
 * payment and shows the item's help text. The arrow opens a chooser built from the item's fee
 * codes. The pay button checks the amount, starts a ChargeQueryTask and shows a wake-lock dialog.
 * createView must run before any click or amount method, because those use the views it sets.
 */
package com.abc.sdk.pay.weixin2;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.common.views.AmountDialog;
import com.abc.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手Q支付界面
 *
 */
public class QqPayView extends BasePayView implements View.OnClickListener {

	PayActivity activity;
	int chargeId;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout cannotPayLayout;// 超出支持版本的
	protected View rootView;// 总的布局

	private LinearLayout canPayLayout;// 支持版本
	
	/**
	 * Set by submitPay; each submission replaces both the task and its dialog.
	 */
	AsyncLoadTask queryTask;
	Dialog dialog;
	
	/**
	 * Built from the activity's qqAppId; initViews asks it whether the QQ client is installed and
	 * supports pay.
	 */
	IOpenApi openApi;
	/**
	 * The activity's preset payment. Its amount fills the amount field, and a nonzero amount
	 * together with a nonzero quantity locks that field.
	 */
	PayInfo payment;
	
	// 数据变量
	/**
	 * 选择的支付方式
	 */
	private PaymentItem selectedCharge;

	/* 充值金额控件块 最上面块 start*/
	// 向下箭头
	private ImageView downArrow = null;
	//金额图标
	ImageView moneyIcon = null;
	//金额
	private EditText moneyEdit = null;
	//提交按钮
	private Button payButton = null;
	/* 充值金额控件块 最上面块 end*/
	/*提醒块 start*/
	private RelativeLayout reminderLayout = null;
	private TextView helpText = null;
	/*提醒块 end*/
	
	PayRequest payInfo = null;
	
	public QqPayView(PayActivity activity, int chargeId) {
		this.activity = activity;
		this.chargeId = chargeId;
		context = this.activity.getBaseContext();
		inflater = LayoutInflater.from(context);
		this.chargeId = chargeId;

		// Uses the activity itself, not the base context held in context.
		openApi = OpenApiFactory.getInstance(activity, activity.qqAppId);
		payment = activity.cppayment;
	}

	/**
	 * Nothing to reset: every view and selection is rebuilt by createView.
	 */
	@Override
	public void clearState() {

	}

	/**编辑框输入变焦的监听*/
	private View.OnFocusChangeListener focusListener = new MoneyFocusListener(this);

	@Override
	public View createView() {
		// Leaves selectedCharge null when no item has chargeId; initViews then keeps the reminder
		// block hidden.
		for (PaymentItem item : activity.chargeLists) {
			if (item.getPaymentId() == chargeId) {
				selectedCharge = item;
				break;
			}
		}
		// Inflated with no parent; the caller attaches the returned rootView.
		rootView = inflater.inflate(ResUtil.getLayoutId(activity,
				"abc_weixin_pay_view"), null);

		initViews();
		return rootView;
	}

	private void initViews(){
		cannotPayLayout = (LinearLayout) rootView
				.findViewById(ResUtil.getId(activity, "abc_cannot_pay_ll"));
		canPayLayout = (LinearLayout) rootView
				.findViewById(ResUtil.getId(activity, "abc_can_pay_ll"));

		// 如果没有安装手Q客户端,或者版本不支持，都显示cannotpay

		if (activity.qqAppId == null || activity.qqAppId.equals("")
				|| !openApi.isMobileQQInstalled()
				|| !openApi.isMobileQQSupportApi("pay")) {
			// The checks short-circuit, so with a null or empty app id the QQ client is never
			// queried.
			canPayLayout.setVisibility(View.GONE);
			cannotPayLayout.setVisibility(View.VISIBLE);
		} else {
			canPayLayout.setVisibility(View.VISIBLE);
			cannotPayLayout.setVisibility(View.GONE);
		}

		/* 充值金额控件块 最上面块 start*/
		// 下拉箭头
		downArrow = (ImageView) rootView.findViewById(ResUtil.getId(activity,
				"abc_wpay_downarrow_img"));
		downArrow.setOnClickListener(this);

		// 金额图标
		moneyIcon = (ImageView) rootView.findViewById(ResUtil.getId(activity,
				"abc_wpay_money_img"));
		// 金额控件
		moneyEdit = (EditText) rootView.findViewById(ResUtil.getId(activity,
				"abc_wpay_money_et"));
		moneyEdit.setOnFocusChangeListener(focusListener);
		// 默认金额
		moneyEdit.setText(payment.getAmount()+"");
		// Locks only when both values are nonzero. For example, amount 6 with quantity 0 shows 6
		// but leaves the field and the arrow usable.
		if (payment.getAmount() != 0 && payment.getQuantity() != 0) {
			moneyEdit.setEnabled(false);
			downArrow.setClickable(false);
		}// 提交按钮
		payButton = (Button) rootView.findViewById(ResUtil.getId(activity,
				"abc_weixin_pay_btn"));
		payButton.setOnClickListener(this);
		/* 充值金额控件块 最上面块  end*/
		/*提醒块 start*/
		reminderLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(activity,"abc_yyspay_reminder"));
		helpText = (TextView) rootView.findViewById(ResUtil.getId(activity,"abc_yys_help_info"));
		// Null and empty help text both hide the block; otherwise the text is rendered as HTML.
		if(null==selectedCharge||null==selectedCharge.getHelpInfo()||"".equals(selectedCharge.getHelpInfo())){
			reminderLayout.setVisibility(View.GONE);
		}else{
			reminderLayout.setVisibility(View.VISIBLE);
			helpText.setText(Html.fromHtml(selectedCharge.getHelpInfo()));
		}
		/*提醒块 end*/
	}


	/**
	 * Goes through PayUtil.showMessage, the same path checkAmount uses.
	 */
	protected void showToast(final String str) {
		PayUtil.showMessage(activity, str);
	}


	// 检测判断输入的金额
	public boolean checkAmount() {

		// Checks for emptiness first, so an empty field gets its own message rather than the
		// format message.
		if (TextUtils.isEmpty(getAmountText())) {
			PayUtil.showMessage(activity,activity.getResources().getString(ResUtil.getStringId(activity,"abc_pay_paymoney_not_null")));
			return false;
		}
		// StringUtil.isValidAmount alone decides what counts as a valid amount.
		if (StringUtil.isValidAmount(getAmountText())) {
			return true;
		} else {
			PayUtil.showMessage(activity,activity.getResources().getString(ResUtil.getStringId(activity,"abc_pay_paymoney_not_format")));
			return false;
		}
	}

	protected String getAmountText() {
		return moneyEdit.getText().toString();
	}


	// 显示选择充值金额的对话框
	protected void showChargeChooser() {

		List<String> values = new ArrayList<String>();
		String feeCode = selectedCharge.getFeeCode();
		if (feeCode != null) {
			// Fee codes are comma-separated. Each trimmed code loses its last two characters:
			// "600, 1000" gives "6" and "10". Codes shorter than two characters are skipped, and
			// "00" adds an empty string.
			String[] codes = feeCode.split(",");
			if (codes != null) {
				for (String code : codes) {
					if (code.trim().length() >= 2) {
						values.add(code.trim()
								.substring(0, code.trim().length() - 2));
					}
				}
			}
		}
		// With no usable codes, only a toast is shown and no dialog opens.
		if (values.size() == 0) {
			showToast(activity.getResources().getString(ResUtil.getStringId(activity,"abc_pay_amount_not_select")));
			return;
		}
		// The dialog receives the amount field itself along with the choices.
		AmountDialog dialog = new AmountDialog(
				activity, values, moneyEdit);
		dialog.show();
	}

	/**
	 * 默认补签
	 * @param req
	 * @throws java.io.UnsupportedEncodingException
	 * @throws java.security.InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public void signRequest(PayApi req ) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException{
		// Signs with HMAC-SHA1 over appId, bargainorId, nonce, an empty pubAcc and tokenId, then
		// stores the Base64 result in req.sig and sets sigType.
		String appId = req.appId;
		String bargainor_id = req.bargainorId;
		String nonce = req.nonce;
		String tokenId = req.tokenId;
		// 计算Sig
		// 密钥后面的"&"字符要保留
		String key = "YOUR_PAY_SIGN_KEY" + "&";

		byte[] keyBytes = key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
		// 初始化加密算法
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		// 对待签名的字符串做HmacSHA1摘要
		StringBuilder sb = new StringBuilder();
		// The fields are joined in this fixed order as name=value pairs separated by '&'. Changing
		// the order, a name or the empty pubAcc changes the digest.
		sb.append("appId").append('=').append(appId).append('&');
		sb.append("bargainorId").append('=').append(bargainor_id).append('&');
		sb.append("nonce").append('=').append(nonce).append('&');
		sb.append("pubAcc").append('=').append("").append('&');
		sb.append("tokenId").append('=').append(tokenId);
		byte[] macBytes = mac.doFinal(sb.toString().getBytes("UTF-8"));
		// Base64编码
		String sigBase64= Base64.encodeToString(macBytes, Base64.NO_WRAP);
		req.sig = sigBase64;
		req.sigType = "HMAC-SHA1";
	}

	/**
	 * 提交支付请求
	 */
	void submitPay() {

		// checkAmount shows its own message on failure, so this method just returns.
		if (!checkAmount())
			return;
		try {
			// A value that passes checkAmount but still fails to parse lands in the catch below
			// and shows the format message.
			final double amount = Double.parseDouble(getAmountText());// 读取充值的金额

			queryTask = new ChargeQueryTask(this, amount);
			queryTask.execute();
			// The dialog is shown after the task starts; its listener gets this view.
			dialog = WakeLockUtil.show(activity, new ChargeDialogListener(this));

		} catch (Exception e) {
			e.printStackTrace();
			PayUtil.showMessage(activity,
					activity.getResources().getString(ResUtil.getStringId(
							activity, "abc_pay_paymoney_not_format")));
		}
	}

	@Override
	public void onClick(View v) {
		// 下拉箭头
        int id = v.getId();
        // Ids are resolved by name at click time because the layout's ids come from ResUtil
        // lookups.
        if (id == ResUtil.getId(context,"abc_wpay_downarrow_img")) {
			showChargeChooser();
        } else if (id == ResUtil.getId(context,"abc_weixin_pay_btn")) {// 提交按钮
			submitPay();
        }

	}
}
