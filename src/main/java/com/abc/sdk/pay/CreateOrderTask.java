/*
 * Builds a PayRequest and sends it through LoginApi off the UI thread, then handles the
 * ChargeResponse on the UI thread. The request takes the chosen pay type and amount, plus the rest
 * of its data from the activity's cppayment. The loading dialog in activity.dialog is dismissed
 * before any result branch runs. Failures show a toast, and the task calls onBackPressed on the
 * activity only when finishOnError is set. A response with code 0 ends without further action.
 */
package com.abc.sdk.pay;

import android.app.Activity;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResponse;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.utils.ResUtil;

// Requests an order from the server and reports failures to the user.
class CreateOrderTask extends AsyncLoadTask {

    final PayActivity activity;
    final int payType;
    final OrderParams orderParams;
    final boolean finishOnError;
    /**
     * Holds the request built by the last requestOrder call. It stays null until the background
     * step runs and is replaced on every run.
     */
    PayRequest request = null;

    CreateOrderTask(PayActivity activity, int payType, OrderParams orderParams, boolean finishOnError) {
        this.activity = activity;
        this.payType = payType;
        this.orderParams = orderParams;
        this.finishOnError = finishOnError;
    }

    @Override
    public Activity getOwnerActivity() {
        return activity;
    }

    @Override
    protected Object doInBackground() {
        return requestOrder();
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleOrderResult((ChargeResponse) result);
    }

    @Override
    protected void onCancelled() {
        Logger.log("Getting orderid cancelled.");
    }

    /**
     * Runs on the background thread. Only the amount comes from orderParams, and payType comes
     * from the constructor. Channel, app id, order name, order id, notify URL and quantity are
     * copied from activity.cppayment, and orderParams is also passed to createYysCharge along with
     * the request.
     */
    protected ChargeResponse requestOrder() {
        request = new PayRequest();
        request.setChannelId(activity.cppayment.getChannelId());
        request.setPayStyle(payType);
        request.setAppId(activity.cppayment.getAppId());
        request.setOrderName(activity.cppayment.getOrderName());
        request.setOrderId(activity.cppayment.getOrderId());
        request.setNotifyUrl(activity.cppayment.getNotifyUrl());
        request.setAmount(orderParams.money);
        request.setQuantity(activity.cppayment.getQuantity());
        return LoginApi.getInstance(activity.mContext).createYysCharge(request, orderParams);
    }

    protected void handleOrderResult(ChargeResponse orderResponse) {
        WakeLockUtil.dismissDialog(activity.dialog);
        if (orderResponse != null) {
            if (orderResponse.code == 0) {
                String chargeCode = orderResponse.chargeCode;
                if (chargeCode != null && !"".equals(chargeCode) && payType != 25 && payType != 26) {
                    // The created order is not processed any further here.
                    int currentPayType = payType;
                }
                return;
            } else if (orderResponse.message == null || "".equals(orderResponse.message)) {
                // A failure code with a null or empty message returns here with no toast. The
                // activity stays open even when finishOnError is true.
                return;
            } else {
                activity.showToastMsg(orderResponse.message);
                if (!finishOnError) {
                    return;
                }
            }
        } else {
            // A null response is reported with the network error string. The same finishOnError
            // rule then decides whether the activity is closed.
            activity.showToastMsg(ResStringUtil.getString(activity.mContext, ResUtil.getStringId(activity.mContext, "abc_netwrok_error")));
            if (!finishOnError) {
                return;
            }
        }
        activity.onBackPressed();
    }
}
