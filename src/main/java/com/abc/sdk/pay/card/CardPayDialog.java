/*
 * Collects an amount, card number and card password for the selected charge type. Once the input
 * passes validation, it opens a loading dialog and starts CardPayController with this view as its
 * owner. The view holds the state that CardPayCallback reads when the charge returns:
 * loadingDialog, orderId and payInfo. The amount picker's choices come from the selected charge's
 * comma-separated fee code list.
 */
package com.abc.sdk.pay.card;

import android.app.Dialog;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.common.retry.PayUtil;
import com.abc.sdk.pay.common.views.AmountDialog;
import com.abc.sdk.pay.common.views.PayDetailView;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-and-password payment view. It sets input limits per payment id, validates the input and
 * starts CardPayController.
 */
public class CardPayDialog extends PayDetailView implements View.OnClickListener {

    Handler handler = new Handler();
    /**
     * payInfo is passed back into handleResult by CardPayCallback, and orderId goes into the
     * ChargeResult it builds.
     */
    PayRequest payInfo;
    /**
     * Created on each confirm click that passes validation and dismissed by CardPayCallback.
     */
    Dialog loadingDialog;
    String orderId;

    /**
     * 卡密支付
     */
    public CardPayDialog(PayActivity context, int type) {
        super(context, type);
    }

    @Override
    public void init() {
        initCardInputs();
    }

    private void initCardInputs() {
        confirmButton.setOnClickListener(this);
        chargeMoneyButton.setOnClickListener(this);
        // The amount field starts with cpPayment's amount as plain text; for example, an amount of
        // 10 shows "10".
        moneyEdit.setText(String.valueOf(cpPayment.getAmount()));

        // When both quantity and amount are non-zero, the amount is fixed: the edit field and the
        // picker button are disabled. If either one is zero, the user can type or pick an amount.
        if(cpPayment.getQuantity() != 0 && cpPayment.getAmount() != 0){
            moneyEdit.setEnabled(false);
            chargeMoneyButton.setEnabled(false);
        }
        // These length filters match the exact lengths validateInput demands for the same id (3: 17
        // and 18, 6: 15 and 19, 7: 15 and 15). A too-long entry cannot be typed, so only short
        // ones are rejected. Other ids get no hint or limit.
        if (selectedCharge.getPaymentId() == 6) {
            cardNumEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumhint_lt")));
            cardNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            cardPwdEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdhint_lt")));
            cardPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        } else if (selectedCharge.getPaymentId() == 3) {
            cardNumEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumhint_yd")));
            cardNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
            cardPwdEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdhint_yd")));
            cardPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else if (selectedCharge.getPaymentId() == 7) {
            cardNumEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumhint_lt")));
            cardNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            cardPwdEdit.setHint(activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdhint_zy")));
            cardPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    /**
     * Returns the raw text without trimming, so surrounding spaces count toward the length checks
     * in validateInput.
     */
    final String getCardNum() {
        return cardNumEdit.getText().toString();
    }

    final String getCardPwd() {
        return cardPwdEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each confirm that validates creates its own loading dialog before the controller runs,
        // so the dialog exists when CardPayCallback dismisses it.
        if (id == ResUtil.getId(activity, "abc_paydetail_confirm")) {
            if (validateInput()) {
                loadingDialog = WakeLockUtil.createLoadingDialog(activity);
                CardPayController cardPayTask = new CardPayController(this);
                cardPayTask.execute();
            }
        } else if (id == ResUtil.getId(activity, "abc_pay_chargemoney")) {
            showAmountDialog();
        }
    }

    // Validates amount, card number and card password; shows a toast on the first failure.
    public boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure: amount format, zero amount,
        // card number present, card number length, password present, password length, amount
        // present. A non-numeric amount shows the format toast and falls through to the final
        // false.
        if (!StringUtil.isNumeric(moneyEdit.getText().toString().trim())) {
            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_paymoney_not_format")));
        } else if (Integer.parseInt(getPayMoney()) == 0) {
            // When getPayMoney parses to zero, validation passes at once, and neither the card
            // number nor the password is checked.
            return true;
        } else if (TextUtils.isEmpty(getCardNum())) {
            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnum_not_null")));
        } else {
            int cardNumLength = getCardNum().length();
            // A wrong length shows a warning for that id and returns false at once. Ids 6 and 7
            // share one card-number warning, and ids without a case accept any non-empty number.
            switch (selectedCharge.getPaymentId()) {
                default:
                    break;
                case 3:
                    if (cardNumLength != 17) {
                        PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumwain_yd")));
                        return false;
                    }
                    break;
                case 6:
                    if (cardNumLength != 15) {
                        PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumwain_lt")));
                        return false;
                    }
                    break;
                case 7:
                    if (cardNumLength != 15) {
                        PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardnumwain_lt")));
                        return false;
                    }
                    break;
            }

            if (TextUtils.isEmpty(getCardPwd())) {
                PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwd_not_null")));
            } else {
                int cardPwdLength = getCardPwd().length();
                // Each listed id has its own password warning. Ids without a case accept any
                // non-empty password.
                switch (selectedCharge.getPaymentId()) {
                    default:
                        break;
                    case 3:
                        if (cardPwdLength != 18) {
                            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdwain_yd")));
                            return false;
                        }
                        break;
                    case 6:
                        if (cardPwdLength != 19) {
                            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdwain_lt")));
                            return false;
                        }
                        break;
                    case 7:
                        if (cardPwdLength != 15) {
                            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_cardpwdwain_zy")));
                            return false;
                        }
                        break;
                }
                // The amount is checked for emptiness only after both card fields have passed.
                if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_paymoney_not_null")));
                } else
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void showAmountDialog() {
        List<String> sList = new ArrayList<String>();

        // 分割这个字符串取金额
        String amountList = selectedCharge.getFeeCode();
        String amount = null;
        // A null fee code leaves the list empty, so the no-amount toast is shown instead of the
        // picker.
        if (amountList != null) {
            String[] array = amountList.split(",");
            if (array != null) {
                for (int j = 0; j < array.length; j++) {
                    // Each comma-separated entry is trimmed and loses its last two characters, so
                    // " 50ab" becomes "50"; an entry shorter than that is skipped. The results fill
                    // the picker in list order.
                    int index = array[j].trim().length()-2;
                    if (index < 0) {
                        continue;
                    }
                    amount = array[j].trim().substring(0, index);
                    sList.add(amount);
                }
            }
        }
        if(sList.size() == 0){
            PayUtil.showMessage(activity, activity.getResources().getString(ResUtil.getStringId(activity, "abc_pay_amount_not_select")));
        }else {
            Dialog dialog=new AmountDialog(activity,sList,moneyEdit);
            dialog.show();
        }
    }
}
