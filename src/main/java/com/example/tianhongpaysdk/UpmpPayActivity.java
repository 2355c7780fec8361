/*
 * Drives a bank-card payment through the UPPayAssistEx plugin on behalf of a host Activity,
 * without being an Activity itself. android_pay takes order fields from info, shows a progress
 * dialog and calls WebBasePay.pay on a worker thread. On code "200" it fetches a trade number over
 * HTTP and posts it to upmpHandler, which closes the dialog and starts the plugin. Every other
 * outcome closes the dialog and reports failure through CommHelper.backout, setting
 * PayHome.backcode. The handlers are created with new Handler() in field initializers, so they
 * bind to the looper of the thread that constructs this object.
 */
package com.example.tianhongpaysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylaza.common.CommHelper;
import com.sylaza.common.WebBasePay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UpmpPayActivity {

	/** upmp需要 **/
	private static final String TN_URL_01 = "http://pay.example/UpmpApp_Pay/examples/purchase.aspx";
	Activity mActivity;
	ProgressDialog mLoadingDialog = null;
	/**
	 * Passed unchanged as the mode argument of startPayByJAR.
	 */
	String mMode = "00";
	String coins;
	String returnorderID;
	String[] arryinfo;
	String OrderID;
	private String protectname;

	public UpmpPayActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * A null value becomes the text "null"; others are UTF-8 form-encoded, so "a b" becomes "a+b",
	 * and the raw value is the fallback if encoding fails.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 抽取字符串转为HashMap */
	final HashMap<String, String> GetReturnInfo(String ReturnInfo) {
		// "tn:123<br>x:y" becomes {tn=123, x=y}; a repeated key keeps its last value, and only
		// text between the first and second ':' is kept.
		HashMap<String, String> info = new HashMap<String, String>();
		String[] strinfo = ReturnInfo.split("<br>");
		String[] strtext = null;
		for (String item : strinfo) {
			strtext = item.split(":");
			info.put(strtext[0], strtext[1]);
		}
		return info;
	}

	/** upmp专属 */
	public void android_pay(String OrderID, String[] info) {
		// info must hold at least 14 entries: 7 is the return order id, 8 the amount and 13 the
		// description.
		arryinfo = info;
		this.returnorderID = info[7];
		this.coins = info[8];
		this.protectname = info[13];
		this.OrderID = OrderID;
		// Final copies are taken so the worker thread can read them.
		final String returnorderID = this.returnorderID;
		final String coins = this.coins;
		final String protectname = this.protectname;
		mLoadingDialog = ProgressDialog.show(mActivity, "", "提交信息中,请稍候...",
				true);
		// The pay request runs off the main thread. Only success goes through upmpHandler, which
		// starts the plugin.
		new Thread() {
			public void run() {
				String str = WebBasePay.pay(UpmpPayActivity.this.OrderID, arryinfo, 1);
				if (str.length() != 0 && str != null) {
					String[] result = str.split("#");// 前面是返回码,后面是返回信息
					if (result[0].equals("200")) {
						// With orderid A1 and money 10 this asks
						// "?orderid=A1&money=10&description=...", with each value URL-encoded; the
						// reply "k:v<br>tn:..." holds the trade number for the plugin.
						String tn = WebBasePay.doGet(TN_URL_01 + "?orderid=" + encodeParam(returnorderID)
								+ "&money=" + encodeParam(coins) + "&description="
								+ encodeParam(protectname));
						Message msg = new Message();
						// An empty reply is forwarded as "" and a reply without a "tn" key as
						// null; upmpHandler shows the network error dialog for both.
						msg.obj = tn.length() == 0 ? tn : GetReturnInfo(tn).get("tn");
						upmpHandler.sendMessage(msg);
					} else {
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						// Tests whether the reply carried a message after '#': "500" reports
						// "500#未知异常", while "500#busy" reports "500#busy".
						try {
							result[1].length();
						} catch (Exception ex) {
							CommHelper.backout(mActivity, "fail", "upmppay",
									result[0] + "#未知异常", UpmpPayActivity.this.coins,
									UpmpPayActivity.this.returnorderID);
							PayHome.backcode = "fail";
							return;
						}
						CommHelper.backout(mActivity, "fail", "upmppay",
								result[0] + "#" + result[1], UpmpPayActivity.this.coins,
								UpmpPayActivity.this.returnorderID);
						PayHome.backcode = "fail";
						return;
					}
				} else {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
					CommHelper.backout(mActivity, "fail", "upmppay", "#未知异常",
							UpmpPayActivity.this.coins, UpmpPayActivity.this.returnorderID);
					PayHome.backcode = "fail";
				}
			}
		}.start();
	}

	Handler TNHandler = new Handler() {
		// Handles a message the same way upmpHandler does.
		public void handleMessage(Message msg) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				String tn = (String) msg.obj;
				try {
					UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class,
							null, null, tn, mMode);
				} catch (Exception ex) {
					Log.e("UPPayAssistEx", "_tn_" + tn, ex);
					CommHelper.backout(mActivity, "fail", "upmppay", "#支付启动失败",
							coins, returnorderID);
					PayHome.backcode = "fail";
				}
			}

		}
	};

	/**
	 * 网络判断
	 * */
	public boolean is_can_internet(Context context) {
		// Any exception while querying connectivity counts as offline.
		try {
			ConnectivityManager conn_m = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net_info = conn_m.getActiveNetworkInfo();
			if (net_info != null && net_info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**** 启动银联支付 ****/
	Handler upmpHandler = new Handler() {
		// Runs on the handler's looper; the dialog is closed first, then an empty or null trade
		// number shows an error dialog, and any other value starts the plugin.
		public void handleMessage(Message msg) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("错误提示");
				builder.setMessage("网络连接失败,请重试!");
				builder.setNegativeButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				String tn = (String) msg.obj;
				try {
					UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class,
							null, null, tn, mMode);
				} catch (Exception ex) {
					Log.e("UPPayAssistEx", "_tn_" + tn, ex);
					CommHelper.backout(mActivity, "fail", "upmppay", "#支付启动失败",
							coins, returnorderID);
					PayHome.backcode = "fail";
				}
			}

		}
	};
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_VALID = 0;

}
