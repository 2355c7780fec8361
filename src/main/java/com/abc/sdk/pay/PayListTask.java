/*
 * Loads the payment options for activity.chargeStyle in the background. On the UI thread it parses
 * the JSON reply twice: first as a BaseResult to read the code and message, then as a
 * ChargeStyleResp for the lists. The supported items, coupons and help text are written into
 * fields of the PayActivity. Any path that does not reach a success callback ends in
 * activity.fail, with either the default payment-list failure text or the server's message.
 */
package com.abc.sdk.pay;

import android.app.Activity;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeStyleResp;
import com.abc.sdk.pay.common.entity.PayStatusResp;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.utils.ResUtil;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

// Fetches the list of available payment options, populates the activity, and
// triggers the success callbacks (success(), successFastPayFirst()) on success.
class PayListTask extends AsyncLoadTask {

    final PayActivity activity;

    PayListTask(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getOwnerActivity() {
        return activity;
    }

    @Override
    protected Object doInBackground() {
        return fetchPayList();
    }

    @Override
    protected void onPostExecute(final Object result) {
        handlePayList((String) result);
    }

    /**
     * Cancellation does nothing here, so neither fail nor a success callback runs, and this task
     * does not dismiss the loading dialog.
     */
    @Override
    protected void onCancelled() {
    }

    protected String fetchPayList() {
        Logger.log("获取支付列表");
        return LoginApi.getInstance(activity.mContext).getPayList(activity.chargeStyle);
    }

    protected void handlePayList(String result) {
        WakeLockUtil.dismiss(activity.dialog);
        // When the user has cancelled the loading dialog, the result is dropped without calling
        // fail or success.
        if (activity.isCancelDialog) {
            return;
        }
        // Default error text. It is replaced by the server message only when the code is non-zero
        // and the message is non-empty; for example, code 1 with message "x" makes fail receive
        // "x".
        StringBuffer errorMsg = new StringBuffer(activity.mContext.getResources().getString(ResUtil.getStringId(activity.mContext, "abc_pay_paylist_fail")));
        if (!StringUtil.isEmpty(result)) {
            BaseResult baseResult = JsonUtil.fromJson(BaseResult.class, result);

            if (baseResult != null) {
                if (baseResult.code == 0) {
                    ChargeStyleResp chargeStyleResp = JsonUtil.fromJsonEntity(ChargeStyleResp.class, result);
                    if (chargeStyleResp != null && !StringUtil.isEmpty(chargeStyleResp.getChargeLists())) {
                        activity.helpInfo = chargeStyleResp.getHelpInfo();

                        Logger.log(chargeStyleResp.getChargeLists());
                        PaymentItem[] supportItems = JsonUtil.parseArray(PaymentItem.class, chargeStyleResp.getChargeLists());
                        // The parsed list is filtered by the activity, so a reply whose items are
                        // all unsupported still ends in fail.
                        supportItems = activity.getSupportChargeLists(supportItems);

                        // 设置好可用的优惠券
                        PayStatusResp[] coupons = JsonUtil.parseArray(PayStatusResp.class, chargeStyleResp.getCouponLists());
                        // Coupons are stored before the supported-items check, so couponList is
                        // set even when this call ends in fail.
                        activity.couponList = coupons;

                        if (supportItems != null && supportItems.length != 0 && activity != null) {
                            activity.chargeLists = supportItems;
                            // 如果列表中有qq支付则进行初始化
                            for (int i = 0; i < supportItems.length; i++) {
                                // Each item with payment id 70 re-creates the QQ open API with
                                // that item's app name. If several items match, the last one wins.
                                if (70 == supportItems[i].getPaymentId()) {
                                    activity.qqAppId = supportItems[i].getAppName();
                                    activity.openApi = OpenApiFactory.getInstance(activity, activity.qqAppId);
                                    activity.openApi.handleIntent(activity.getIntent(), activity);
                                }
                            }
                            if (activity.type == 2) {
                                // 成功   分两种  1,正常支付  2 代表首次充值
                                activity.successFastPayFirst();
                            } else {
                                activity.success();
                            }
                            return;
                        }
                    }
                } else if (baseResult.code != 0 && baseResult.message != null && baseResult.message.length() != 0) {
                    errorMsg.delete(0, errorMsg.length());
                    errorMsg.append(baseResult.message);
                }
            }
        }
        activity.fail(errorMsg.toString());
    }
}
