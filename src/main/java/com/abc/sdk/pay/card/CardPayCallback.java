/*
 * Turns the list returned by a card charge into a ChargeResult, closes the loading dialog that
 * CardPayDialog.onClick opened, and passes the result and a success flag to
 * CardPayDialog.handleResult.
 */
package com.abc.sdk.pay.card;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.pay.common.entity.ChargeResult;

import java.util.List;

class CardPayCallback implements Runnable {
    final List results;
    final CardPayController owner;

    CardPayCallback(CardPayController owner, List results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run() {
        WakeLockUtil.dismissDialog(owner.cardPayDialog.loadingDialog);
        ChargeResult chargeResult = new ChargeResult();
        chargeResult.setOrderId(owner.cardPayDialog.orderId);
        chargeResult.setPaymentId(owner.cardPayDialog.selectedCharge.getPaymentId());
        Boolean canGetHtml = false;
        if (results != null && results.size() > 0) {
            Logger.d((Object) ("提交支付成功:" + results.toString()));
            chargeResult.setDesc(results.toString());
            // The flag is read from the list's string form. Only a flag equal to "1" gives status
            // "0" and sets canGetHtml; any other value, including null, gives "-1".
            String flag = StringUtil.extractValue(results.toString(), "r1_Code=", ",");

            chargeResult.setResultCode(flag);
            //1表示充值成功
            if ("1".equals(flag)) {
                canGetHtml = true;
                chargeResult.setStatusCode("0");
            } else {
                chargeResult.setStatusCode("-1");
            }
        } else {
            // A null or empty list is treated as a failure, with no result code or description
            // set.
            chargeResult.setStatusCode("-1");
            Logger.d((Object) ("提交支付成功:" + results));
        }
        owner.cardPayDialog.handleResult(owner.cardPayDialog.payInfo, chargeResult, canGetHtml);
    }
}
