/*
 * Sends statistics reports through LoginApi on new plain threads and returns at once; no success
 * or failure is reported back to the caller.
 */
package com.abc.sdk.common.util;

import android.content.Context;

import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.pay.common.entity.PayRequest;

/**
 * 统计上报：角色信息（RECORD_USERROLE）与激活（VALID_USER），在后台线程发送
 */
public class DataRecorder {

	/** 角色名与两组区服名称/值，依次作为 Pay 块的 a、b、c、d、g */
	public static void recordRole(Context context, String role, String saName, String saValue, String saName1,
			String saValue1) {
		final LoginApi api = LoginApi.getInstance(context);
		final PayRequest request = new PayRequest();
		// Each setter carries one role value: the role name in AppId, the first area name and
		// value in OrderName and OrderId, and the second pair in NotifyUrl and ChannelId.
		request.setAppId(role);
		request.setOrderName(saName);
		request.setOrderId(saValue);
		request.setNotifyUrl(saName1);
		request.setChannelId(saValue1);
		new Thread() {
			@Override
			public void run() {
				api.recordUserRole(request);
			}
		}.start();
	}

	public static void recordValidUser(Context context) {
		final LoginApi api = LoginApi.getInstance(context);
		new Thread() {
			@Override
			public void run() {
				api.validateUser();
			}
		}.start();
	}
}
