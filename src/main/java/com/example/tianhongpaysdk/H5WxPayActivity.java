/*
 * h5wx_Pay builds the signed form on the caller's thread and posts it on a new thread. A
 * non-empty, non-numeric reply is treated as a URL and opened. An empty reply or a numeric reply
 * reports "fail" through CommHelper.backout and PayHome.backcode, each with its own message.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sylaza.common.CommHelper;
import com.sylaza.common.WebBasePay;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * H5 微信支付: posts the signed order; PayPageRequest opens the pay page the server answers.
 */
public class H5WxPayActivity {
	Activity mActivity;
	String[] arryinfo;
	String orderId;

	public H5WxPayActivity(String[] arryinfo, String orderId, Activity mActivity) {
		this.arryinfo = arryinfo;
		this.orderId = orderId;
		this.mActivity = mActivity;
	}

	public void h5wx_Pay() {
		// Slot 8 is passed separately as cardPrice for the failure reports.
		new Thread(new PayPageRequest(WebBasePay.form(orderId, arryinfo), arryinfo[8])).start();
	}

	private class PayPageRequest implements Runnable {
		private final List<NameValuePair> payParams;
		private final String cardPrice;

		PayPageRequest(List<NameValuePair> payParams, String cardPrice) {
			this.payParams = payParams;
			this.cardPrice = cardPrice;
		}

		@Override
		public void run() {
			String returnUrl = CommHelper.doPost("http://pay.example/DoSubmit/Pay_WX_WTB.aspx", payParams);
			// Logs the raw reply at error level on every request.
			Log.e("H5WxPayActivity", "returnUrl===" + returnUrl);
			// For example, "" gives "#未知异常", a numeric reply such as "203" gives "#提交参数异常，请重新提交",
			// and any other text is opened.
			if(returnUrl.length() == 0 || !CommHelper.isNumeric(returnUrl)) {
				if(returnUrl.length() != 0) {
					Uri uri = Uri.parse(returnUrl);
					Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
					// The reply is a pay page or the paying app's link: open it only as a browser would.
					mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					mActivity.startActivity(mIntent);
				} else {
					CommHelper.backout(mActivity, "fail", "wxpay", "#未知异常", cardPrice, arryinfo[7]);
					PayHome.backcode = "fail";
				}
			} else {
				CommHelper.backout(mActivity, "fail", "wxpay", "#提交参数异常，请重新提交", cardPrice, arryinfo[7]);
				PayHome.backcode = "fail";
			}

		}
	}
}
