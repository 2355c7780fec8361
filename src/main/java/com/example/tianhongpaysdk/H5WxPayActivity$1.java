package com.example.tianhongpaysdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sylaza.common.CommHelper;

import java.util.List;

class H5WxPayActivity$1 implements Runnable {
    final H5WxPayActivity this$0;
    private final List val$payParams;
    private final String val$cardPrice;

    H5WxPayActivity$1(H5WxPayActivity activity, List payParams, String cardPrice) {
        this.this$0 = activity;
        this.val$payParams = payParams;
        this.val$cardPrice = cardPrice;
    }

    @Override
    public void run() {
        String returnUrl = CommHelper.doPost("http://pay.example/DoSubmit/Pay_WX_WTB.aspx", this.val$payParams);
        Log.e("H5WxPayActivity", "returnUrl===" + returnUrl);
        if(returnUrl.length() == 0 || !CommHelper.isNumeric(returnUrl)) {
            if(returnUrl.length() != 0) {
                Uri uri = Uri.parse(returnUrl);
                Intent mIntent = new Intent("android.intent.action.VIEW", uri);
                // The reply is a pay page or the paying app's link: open it only as a browser would.
                mIntent.addCategory("android.intent.category.BROWSABLE");
                this.this$0.mActivity.startActivity(mIntent);
            } else {
                CommHelper.backout(this.this$0.mActivity, "fail", "wxpay", "#未知异常", this.val$cardPrice, this.this$0.arryinfo[7]);
                PayHome.backcode = "fail";
            }
        } else {
            CommHelper.backout(this.this$0.mActivity, "fail", "wxpay", "#提交参数异常，请重新提交", this.val$cardPrice, this.this$0.arryinfo[7]);
            PayHome.backcode = "fail";
        }

    }
}
