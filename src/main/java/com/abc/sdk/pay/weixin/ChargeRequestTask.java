/*
 * Requests a Weixin charge order for a WeixinPayPanel on a background thread and routes the answer
 * back into that panel. doInBackground fills the panel's shared orderInfo from its payment data
 * and the entered amount, then sends it through LoginApi. onPostExecute then does one of three
 * things: it submits a zero-amount payment at once, hands a WeixinCharge to launchCharge, or shows
 * an error toast. The caller shows the panel's dialog before the task runs, and this task
 * dismisses it once the response arrives.
 */
package com.abc.sdk.pay.weixin;

import android.app.Activity;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.utils.ResUtil;

class ChargeRequestTask extends AsyncLoadTask {

    /**
     * Panel whose fields are read to build the request and also written with the result
     * (orderInfo, outTradeNo).
     */
    final WeixinPayPanel payView;

    ChargeRequestTask(WeixinPayPanel panel) {
        this.payView = panel;
    }

    protected ChargeResponse requestChargeInfo() {
        // The PayRequest is stored on the panel rather than kept locally, because onPayResult and
        // submitPayment later reuse this same object.
        payView.orderInfo = new PayRequest();
        payView.orderInfo.setChannelId(payView.cpPayment.getChannelId());
        payView.orderInfo.setPayStyle(payView.channelType);
        payView.orderInfo.setAppId(payView.cpPayment.getAppId());
        payView.orderInfo.setOrderName(payView.cpPayment.getOrderName());
        payView.orderInfo.setOrderId(payView.cpPayment.getOrderId());
        payView.orderInfo.setNotifyUrl(payView.cpPayment.getNotifyUrl());
        payView.orderInfo.setQuantity(payView.cpPayment.getQuantity());
        // The amount is taken from the text field as typed; "6.00" gives 6.0, and non-numeric text
        // makes parseDouble throw inside the background call.
        payView.orderInfo.setAmount(Double.parseDouble(payView.moneyEdit.getText().toString()));

        if (payView.selectedCoupon != null) {
            // The chosen coupon's id is carried in the platform field; without a coupon the field
            // is left unset.
            payView.orderInfo.setPlatform(payView.selectedCoupon.getCouponId());
        }

        LoginApi loginApi = LoginApi.getInstance(this.payView.payActivity);
        return loginApi.weixinCharge(payView.orderInfo);
    }

    protected void handleChargeResponse(ChargeResponse response) {
        WakeLockUtil.dismiss(payView.dialog);
        if (response != null) {
            if (response.code == 0) {
                payView.outTradeNo = response.orderId;
                // A zero pay money, for example when a coupon covers the whole price, skips the
                // Weixin step and reports the order as paid with status "0".
                if (Double.parseDouble(payView.getPayMoney()) == 0) {
                    ChargeResult submitPayResult = new ChargeResult();
                    submitPayResult.setOrderId(payView.outTradeNo);
                    submitPayResult.setPaymentId(payView.selectedCharge.getPaymentId());
                    submitPayResult.setStatusCode("0");

                    payView.submitPayment(payView.orderInfo, submitPayResult, true);
                } else {
                    WeixinCharge charge = new WeixinCharge(response,payView.channelType);
                    payView.launchCharge(charge);
                }
            } else if (response.message != null && !"".equals(response.message)) {
                payView.payActivity.showToastMsg(response.message);
            }
        } else {
            payView.payActivity.showToastMsg(
                            ResStringUtil.getString(payView.payActivity,
                                        ResUtil.getStringId(payView.payActivity,"abc_netwrok_error")));
        }
    }

    @Override
    protected Object doInBackground() {
        return requestChargeInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        ChargeResponse response = (ChargeResponse) result;
        handleChargeResponse(response);
    }

    @Override
    protected void onCancelled() {
    }

    public Activity getOwnerActivity() {
        return payView.payActivity;
    }


}
