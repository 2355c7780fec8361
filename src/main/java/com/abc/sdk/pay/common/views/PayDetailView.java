/*
 * Base screen for paying with one chosen payment type. createView inflates the layout, picks the
 * item whose id equals channelType from the activity's list, and initViews shows the card,
 * SMS-channel or plain amount sections for it. The amount field, the selected coupon and
 * remainMoney are shared state: updateCouponInfo computes what is left after the coupon, and
 * getPayMoney returns that figure instead of the typed amount whenever a coupon is selected.
 * Helper listeners are built with a reference to this view. submitPayment and handleResult start a
 * PayRetryThread for each request, then call back the activity or show a toast.
 */
package com.abc.sdk.pay.common.views;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayCallbackInfo;
import com.abc.sdk.pay.common.entity.PayInfo;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.entity.PayStatusResp;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.pay.common.retry.PayRetryThread;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.sms.entity.SmsSendState;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class PayDetailView extends BasePayView {

    // 选择的支付类型
    public PaymentItem selectedCharge;

    /**
     * The applied coupon, or null when the activity has no coupons. While it is non-null,
     * getPayMoney reports remainMoney instead of the typed amount.
     */
    public PayStatusResp selectedCoupon;

    public Dialog dialog;

    // 支持的支付通道列表、通道信息
    protected SmsSendState[] channelInfos;

    // 订单信息
    public PayInfo cpPayment;

    // 传入通道ID
    public int channelType;

    // 扣除优惠券后的剩余金额
    protected int remainMoney;

    public PayActivity activity;

    protected View rootView;

    protected RelativeLayout moneyLayout;

    protected LinearLayout cannotPayLayout;

    protected RelativeLayout couponLayout;

    protected LinearLayout smsChannelLayout;

    protected LinearLayout smsPayInfoLayout;

    protected LinearLayout cardLayout;

    // 金额下的确认
    protected LinearLayout confirmLayout;

    // 优惠券信息
    protected LinearLayout couponInfoLayout;

    public EditText moneyEdit;

    protected EditText cardNumEdit;

    protected EditText cardPwdEdit;

    protected EditText couponEdit;

    protected Button confirmButton;

    protected PayGridView smsChannelGrid;

    protected TextView couponInfoText;

    protected ImageView chargeMoneyButton;

    protected ImageView chargeCouponButton;

    protected ImageView moneyImg;

    protected ImageView cardNumImg;

    protected ImageView couponImg;

    protected ImageView cardPwdImg;

    protected TextView helpText;

    /**
     * One listener instance is shared by the card number, card password and money fields, and it
     * tells them apart by view id.
     */
    private View.OnFocusChangeListener focusListener = new CardFocusListener(this);

    // 优惠券按钮点击事件
    private View.OnClickListener clickListener = new CouponButtonListener(this);

    protected CheckBox protocolCheckBox;

    /**
     * Only stores the activity and the channel id. Views are built later in createView, so the
     * view fields stay null until then.
     */
    public PayDetailView(PayActivity payActivity, int channelId) {

        activity = payActivity;
        channelType = channelId;
    }

    /**
     * Must run after rootView, selectedCharge and cpPayment are set, as createView does. The
     * payment-id checks below dereference selectedCharge.
     */
    private void initViews() {

        cannotPayLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity, "abc_cannot_pay_ll"));
        moneyLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(activity, "abc_pay_money_layout"));
        couponLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(activity, "abc_pay_coupon_layout"));
        couponInfoLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity,
                "abc_paydetail_couponinfo_layout"));
        cardLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity, "abc_pay_card_layout"));
        smsChannelLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity, "abc_sms_channel_layout"));
        smsPayInfoLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity, "abc_sms_pay_info_layout"));
        confirmLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(activity,
                "abc_paydetail_confirm_layout"));

        smsChannelGrid = (PayGridView) rootView.findViewById(ResUtil.getId(activity, "abc_pay_detail_smschannel"));
        cardNumEdit = (EditText) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_cardnum"));
        cardNumEdit.setOnFocusChangeListener(focusListener);
        cardNumImg = (ImageView) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_cardnum_img"));
        cardPwdEdit = (EditText) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_cardpwd"));
        cardPwdEdit.setOnFocusChangeListener(focusListener);
        cardPwdImg = (ImageView) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_cardpwd_img"));
        moneyEdit = (EditText) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_money"));
        moneyEdit.setOnFocusChangeListener(focusListener);
        moneyImg = (ImageView) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_money_img"));

        chargeMoneyButton = (ImageView) rootView.findViewById(ResUtil.getId(activity, "abc_pay_chargemoney"));
        chargeCouponButton = (ImageView) rootView.findViewById(ResUtil.getId(activity, "abc_pay_chargecoupon"));
        couponEdit = (EditText) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_coupon"));
        couponInfoText = (TextView) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_couponinfo"));
        confirmButton = (Button) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_confirm"));
        helpText = (TextView) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_help"));
        protocolCheckBox = (CheckBox) rootView.findViewById(ResUtil.getId(activity, "abc_paydetail_cbox"));
        protocolCheckBox.setOnCheckedChangeListener(new ProtocolCheckListener(this));

        // Ids 3, 6 and 7 show the card section with amount and confirm, id 17 shows only the SMS
        // channel grid and info, and every other id shows just amount and confirm.
        if ((selectedCharge.getPaymentId() == 6) || (selectedCharge.getPaymentId() == 3)
                || (selectedCharge.getPaymentId() == 7)) {

            smsChannelLayout.setVisibility(View.GONE);
            smsPayInfoLayout.setVisibility(View.GONE);
            // 卡充值
            cardLayout.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.VISIBLE);
        } else {
            if (selectedCharge.getPaymentId() == 17) {
                // 短代计费点
                smsChannelLayout.setVisibility(View.VISIBLE);
                smsPayInfoLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);

            } else {
                smsChannelLayout.setVisibility(View.GONE);
                smsPayInfoLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                moneyLayout.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.VISIBLE);
            }
        }
        // The field is filled from the order amount before the coupon branch below, which parses
        // the text back as an int to compute the remaining amount.
        moneyEdit.setText(String.valueOf(cpPayment.getAmount()));
        // The coupon sections appear only when the activity has at least one coupon, and the first
        // coupon is preselected. Otherwise selectedCoupon is cleared, so getPayMoney falls back to
        // the typed amount.
        if ((activity.couponList != null) && (activity.couponList.length != 0)) {
            couponLayout.setVisibility(View.VISIBLE);
            couponInfoLayout.setVisibility(View.VISIBLE);
            selectedCoupon = activity.couponList[0];
            showCoupon(selectedCoupon);
            updateCouponInfo(Integer.parseInt(moneyEdit.getText().toString().trim()));
        } else {
            selectedCoupon = null;
            couponLayout.setVisibility(View.GONE);
            couponInfoLayout.setVisibility(View.GONE);
        }
        if ((selectedCharge.getHelpInfo() != null) && (!"".equals(selectedCharge.getHelpInfo()))) {
            helpText.setText(Html.fromHtml(selectedCharge.getHelpInfo()));
        }
        // An order with both a non-zero amount and a non-zero quantity has a fixed price, so the
        // field and the amount button are disabled.
        if ((cpPayment.getAmount() != 0) && (cpPayment.getQuantity() != 0)) {
            moneyEdit.setEnabled(false);
            chargeMoneyButton.setEnabled(false);
        }
        chargeCouponButton.setOnClickListener(clickListener);

        DeviceUtil.initDeviceInfo(activity.getBaseContext());

        // The watcher is added last, so the setText call above does not reach it.
        moneyEdit.addTextChangedListener(new MoneyTextWatcher(this));

    }

    @Override
    public View createView() {

        rootView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "abc_pay_paydetail_view"),
                null);
        // 支付通道
        channelInfos = activity.channelInfo;
        // 支付类型
        PaymentItem[] chargeLists = activity.chargeLists;
        // 选择当前支付类型
        for (PaymentItem mPaymentItem : chargeLists) {
            // The first matching item is taken. If nothing matches, selectedCharge keeps its prior
            // value, null on a fresh view, and initViews cannot proceed.
            if (mPaymentItem.getPaymentId() == channelType) {
                selectedCharge = mPaymentItem;
                break;
            }
        }
        // 订单信息
        cpPayment = activity.cppayment;

        // 初始化界面
        initViews();
        // 设置适配器
        bindAdapter();

        return rootView;
    }

    /**
     * @功能描述：更新优惠券信息
     * @参数描述：money -- 当前支付金额
     */
    protected void updateCouponInfo(int money) {

        // Worked example: money 10 with a coupon value of 3 gives coupon 3 and money 7, while
        // money 2 with a value of 5 caps the coupon at 2 and money at 0. The coupon value comes
        // from getRetryTimes.
        int coupon = 0;
        if (selectedCoupon != null) {
            coupon = selectedCoupon.getRetryTimes();

            if (money >= coupon) {
                money = money - coupon;
            } else {
                coupon = money;
                money = 0;
            }

            // remainMoney changes only when a coupon is selected. With no coupon, the text shows a
            // coupon of 0 and the money unchanged.
            remainMoney = money;
        }

        // The "abc_coupon_info" string is formatted with the coupon amount and then the remaining
        // money, and the result is rendered as HTML.
        couponInfoText.setText(Html.fromHtml(String.format(activity.getResources().getString(
                ResUtil.getStringId(activity, "abc_coupon_info")), coupon, money)));

    }

    /**
     * @功能描述：展示优惠券内容
     * @参数描述：coupon -- 优惠券内容
     */
    protected void showCoupon(PayStatusResp coupon) {

        // The highlighted money drawable is scaled to a 20 dp square and laid as an image span
        // over all four characters of a placeholder string. The field then reads: message, four
        // spaces, icon, and the coupon value in orange.
        Bitmap b = BitmapFactory.decodeResource(activity.getResources(),
                ResUtil.getDrawableId(activity, "abc_pay_money_bg_sel"));
        ImageSpan imgSpan = new ImageSpan(DensityUtil.scaleBitmap(b, DensityUtil.dip2px(activity, 20),
                DensityUtil.dip2px(activity, 20)), ImageSpan.ALIGN_BASELINE);
        SpannableString spanString = new SpannableString("face");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        couponEdit.setText(coupon.getPayMessage() + "    ");
        couponEdit.append(spanString);
        couponEdit.append(Html.fromHtml("<font color=\"#EB6A28\">" + coupon.getRetryTimes() + "</font>"));
    }

    /**
     * 处理支付结果
     */
    public void submitPayment(PayRequest request, ChargeResult result, Boolean success) {

        // The retry thread starts before the outcome is checked, so every request is reported
        // whether the payment succeeded or failed.
        PayRetryThread pay = new PayRetryThread(activity, request, result);
        pay.start();

        // 支付返回结果判断
        if (success) {

            PayCallbackInfo payInfo = new PayCallbackInfo();
            payInfo.statusCode = 0;
            // The success callback carries status code 0 and the typed amount parsed as a double,
            // not remainMoney.
            payInfo.money = Double.parseDouble(moneyEdit.getText().toString());
            payInfo.desc = activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_success_des"));

            activity.callback(payInfo);
        } else {
            // 提示订单失败
            String msg = activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_fail"));
            showToast(msg);
        }
    }

    public void handleResult(PayRequest request, ChargeResult result, Boolean success) {

        // Delegates fully to submitPayment, so success and failure follow the same reporting path.
        submitPayment(request, result, success);
    }

    /**
     * 用户取消：只上报结果，不提示
     */
    public void handleResult(PayRequest request, ChargeResult result) {

        // Reports the result in the background without calling the activity back or showing a
        // message.
        new PayRetryThread(activity, request, result).start();
    }

    public void showToast(String msg) {

        PayUtil.showMessage(activity, msg);
    }

    /**
     * 展示控制金额Dialog
     */
    protected void showAmountDialog() {

        // 计费金额
        List<String> amounts = new ArrayList<String>();
        // Fees come from the selected item as a comma-separated string. If no entry survives, a
        // toast is shown instead of the dialog.
        String fees = selectedCharge.getFeeCode();
        if (fees != null) {
            String[] tempFees = fees.split(",");
            if (tempFees != null) {
                for (String str : tempFees) {
                    str = str.trim();
                    // Each trimmed entry loses its last two characters, so "500" becomes "5".
                    // Entries shorter than two characters, including an empty fee string, are skipped.
                    if (str.length() >= 2) {
                        amounts.add(str.substring(0, str.trim().length() - 2));
                    }
                }
            }
        }
        if (amounts.size() == 0) {
            // 没有控制金额
            showToast(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_amount_not_select")));
            return;
        }
        // 弹出显示控制金额Dialog
        AmountDialog dialog = new AmountDialog(activity, amounts, moneyEdit);
        dialog.show();
    }

    public boolean checkMoney() {

        // The empty check runs first, so StringUtil.isMoney never sees an empty string. Each
        // failure shows its own message and returns false.
        if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
            String msg = activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_paymoney_not_null"));
            PayUtil.showMessage(activity, msg);
            return false;
        }

        if (!StringUtil.isMoney(moneyEdit.getText().toString())) {
            String msg = activity.getResources().getString(
                    ResUtil.getStringId(activity, "abc_pay_paymoney_not_format"));
            PayUtil.showMessage(activity, msg);
            return false;
        }

        return true;
    }

    public String getPayMoney() {

        if (selectedCoupon != null) {
            // With a coupon, this is remainMoney as last computed by updateCouponInfo, turned into
            // a string. Otherwise it is the raw field text, untrimmed.
            return remainMoney + "";
        }

        return moneyEdit.getText().toString();
    }

    /**
     * @功能描述: 展示支付优惠Dialog
     */
    protected void showCouponDialog() {

        // Requires activity.couponList to be non-null. The array is copied into a list sized to
        // its length for the dialog.
        PayStatusResp[] coupons = activity.couponList;
        List<PayStatusResp> couponList = new ArrayList<PayStatusResp>(coupons.length);
        for (PayStatusResp temp : coupons) {
            couponList.add(temp);
        }

        CouponDialog dialog = new CouponDialog(activity, couponList, new CouponSelectListener(this));
        dialog.show();
    }

}
