/*
 * Building an instance starts the payment through android_pay. AliPayActivity.run then passes the
 * JSON after "200#" to this startPay. A missing JSON key throws, which run reports as "200#未知异常".
 * A false sendReq is reported as "#支付启动失败".
 */
package com.example.tianhongpaysdk;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付 (WeChat app pay, first merchant). The constructor starts the payment: the pay server's
 * reply "200#json" carries the merchant's WeChat pay request, sent to the WeChat app with the pay
 * type, price and order number as extData; WeChat answers WXPayEntryActivity (wxapi package of the app).
 */
public class WxPayActivity extends AliPayActivity {

	public WxPayActivity(Activity mActivity, String orderId, String[] info) {
		this(mActivity, orderId, info, 3, "wxpay");
	}

	/**
	 * payType and payName must be set before android_pay, because the thread reads them; this
	 * constructor lets a subclass choose them.
	 */
	WxPayActivity(Activity mActivity, String orderId, String[] info, int payType, String payName) {
		super(mActivity);
		this.payType = payType;
		this.payName = payName;
		android_pay(orderId, info);
	}

	@Override
	boolean startPay(String payInfo) throws Exception {
		JSONObject json = new JSONObject(payInfo);
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign = json.getString("sign");
		// Joins payName, slot 8 and slot 7 with '#'.
		req.extData = payName + "#" + arryinfo[8] + "#" + arryinfo[7];
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, req.appId, false);
		// The app id comes from the server's JSON and is registered before the request is sent.
		api.registerApp(req.appId);
		return api.sendReq(req);
	}
}
