package com.example.tianhongpaysdk;

import android.app.Activity;

import com.sylaza.common.WebBasePay;

/**
 * H5 微信支付: posts the signed order; H5WxPayActivity$1 opens the pay page the server answers.
 * (No anonymous class here: its worker already holds the name H5WxPayActivity$1.)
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
		new Thread(new H5WxPayActivity$1(this, WebBasePay.form(orderId, arryinfo), arryinfo[8])).start();
	}
}
