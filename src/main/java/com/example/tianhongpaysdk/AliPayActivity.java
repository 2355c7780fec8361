/*
 * android_pay stores the order and its slots, then runs run on a new thread. run splits the server
 * reply at the first '#'. Code 200 hands the rest to startPay, which subclasses override. Any
 * other code, a failed start or an exception reports "fail" through CommHelper.backout and sets
 * PayHome.backcode.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sylaza.common.CommHelper;
import com.sylaza.common.WebBasePay;

/**
 * 支付宝支付. Not an Activity: it places the order with the pay server on a worker thread; the reply
 * "200#url" is the Alipay pay page, opened in the Alipay app or the browser. A failed order goes back
 * to the host's caller as "fail".
 */
public class AliPayActivity implements Runnable {
	Activity mActivity;
	String orderId;
	String[] arryinfo;
	/**
	 * Defaults for Alipay; WxPayActivity overwrites both before android_pay starts the thread.
	 */
	int payType = 2;
	String payName = "alipay";

	public AliPayActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void android_pay(String orderId, String[] info) {
		this.orderId = orderId;
		this.arryinfo = info;
		new Thread(this).start();
	}

	public void run() {
		String[] result = WebBasePay.pay(orderId, arryinfo, payType).split("#", 2);
		// For example, "500#busy" gives showMsg "500#busy", while a bare "500" gives "500#未知异常".
		String showMsg = result[0] + "#" + (result.length > 1 ? result[1] : "未知异常");
		try {
			if (result[0].equals("200")) {
				if (startPay(result[1])) {
					return;
				}
				// Reached only when startPay returns false.
				showMsg = "#支付启动失败";
			}
		} catch (Exception e) {
			// For example, a reply of "200" with no '#' makes result[1] throw here, giving
			// "200#未知异常".
			showMsg = result[0] + "#未知异常";
		}
		CommHelper.backout(mActivity, "fail", payName, showMsg, arryinfo[8], arryinfo[7]);
		PayHome.backcode = "fail";
	}

	/** Hands the order to the paying app; false when it cannot be started. */
	boolean startPay(String payInfo) throws Exception {
		// The server's link is opened only as a browser would open it.
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo))
				.addCategory(Intent.CATEGORY_BROWSABLE));
		return true;
	}
}
