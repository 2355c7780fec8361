/*
 * Handles a payment result message, turning the string in msg.obj into a ChargeResult for
 * resultPage. A null or empty string is treated as an exception: it shows the failure toast and
 * hands a result with status "-1" to a new PayRetryThread. Otherwise the string is parsed into a
 * BaseSmsView, and only messages whose what is 1 are acted on.
 */
package com.abc.sdk.pay.result;

import android.os.Handler;
import android.os.Message;

import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.retry.PayRetryThread;
import com.abc.sdk.utils.ResUtil;

class PayResultHandler extends Handler {

    final ResultPage resultPage;

    PayResultHandler(ResultPage resultPage) {
        this.resultPage = resultPage;
    }

    @Override
    public void handleMessage(Message msg) {
        String strRet = (String) msg.obj;

        if (null == strRet || strRet.length() == 0) {
            resultPage.showToast(resultPage.activity.getResources().getString(ResUtil.getStringId(resultPage.activity, "abc_pay_fail")));
            ChargeResult chargeResult = new ChargeResult();
            chargeResult.setOrderId(resultPage.orderId);
            chargeResult.setPaymentId(resultPage.selectedCharge.getPaymentId());
            chargeResult.setResultCode("exception");
            chargeResult.setStatusCode("-1");
            new PayRetryThread(resultPage.activity, resultPage.payInfo, chargeResult).start();
            return;
        }

        // The parse runs for every non-empty message, even when what is not 1 and the switch
        // ignores it.
        BaseSmsView baseSmsView = new BaseSmsView((String) msg.obj);

        switch (msg.what) {
            case 1:
                Boolean isGetCallbackUrl = false;
                ChargeResult chargeResult = new ChargeResult();
                chargeResult.setOrderId(resultPage.orderId);
                chargeResult.setPaymentId(resultPage.selectedCharge.getPaymentId());
                chargeResult.setResultCode(baseSmsView.resultStatus);
                // A status of "9000" or "8000" gives status "0" with the callback URL flag set.
                // "6001" goes to the two-argument handleResult. Any other status gives "-1" with
                // the flag false.
                if (baseSmsView.resultStatus.equals("9000") || baseSmsView.resultStatus.equals("8000")) {
                    chargeResult.setStatusCode("0");
                    isGetCallbackUrl = true;
                } else {

                    chargeResult.setStatusCode("-1");
                    if (baseSmsView.resultStatus.equals("6001")) {
                        resultPage.handleResult(resultPage.payInfo, chargeResult);
                        return;
                    }
                }
                resultPage.handleResult(resultPage.payInfo, chargeResult, isGetCallbackUrl);
        }
    }
}
