/*
 * Runs one pay-status query for the WebViewActivity's order and payment id, then decides on the UI
 * thread whether to stop polling. A reply is final only when it is non-null, has code 0 and has a
 * payType other than 3. On a final reply, payType 1 is sent to the result handler as "success" and
 * every other payType as "failed".
 */
package com.abc.sdk.pay;

import android.app.Activity;
import android.os.Message;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.weixin.WxChargeResponse;

// Asks the server for pay-status. On terminal status posts the result via
// WebViewActivity.resultHandler and finishes the WebViewActivity; otherwise
// starts activity.queryTimer to retry.
class WebQueryTask extends AsyncLoadTask {

    final WebViewActivity activity;

    WebQueryTask(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getOwnerActivity() {
        return activity;
    }

    @Override
    protected Object doInBackground() {
        return submitQuery();
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleQueryResult((WxChargeResponse) result);
    }

    @Override
    protected void onCancelled() {
        activity.queryFinished = true;
    }

    /**
     * Clears queryFinished while the request is in flight. It also replaces activity.chargeResult
     * with a fresh object on every query.
     */
    protected WxChargeResponse submitQuery() {
        activity.queryFinished = false;
        activity.chargeResult = new ChargeResult();
        activity.chargeResult.setOrderId(activity.orderId);
        activity.chargeResult.setPaymentId(activity.paymentId);
        WxChargeResponse response = LoginApi.getInstance(activity).getWxEwmResult(activity.chargeResult);
        return response;
    }

    protected void handleQueryResult(WxChargeResponse response) {
        if (response != null && response.code == 0 && response.payType != 3) {
            if (activity.queryTimer != null) {
                activity.queryTimer.cancel();
            }
            // If no handler is registered, the timer has already been cancelled, but nothing is
            // posted and the activity is not finished.
            if (WebViewActivity.resultHandler != null) {
                Message msg = WebViewActivity.resultHandler.obtainMessage();
                msg.what = WebViewActivity.resultWhat;
                msg.obj = (response.payType == 1 ? "success" : "failed");
                WebViewActivity.resultHandler.sendMessage(msg);
                activity.finish();
            }
        } else {
            // A null, failed or non-final reply marks the query as finished and restarts
            // queryTimer if one exists.
            activity.queryFinished = true;
            if (activity.queryTimer != null) {
                activity.queryTimer.start();
            }
        }
    }
}
