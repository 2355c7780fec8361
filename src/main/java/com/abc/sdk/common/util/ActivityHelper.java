/*
 * Calls LoginApi.getInstance with the given activity and discards the result.
 */
package com.abc.sdk.common.util;

import android.app.Activity;

import com.abc.sdk.login.account.LoginApi;

public class ActivityHelper {
	/** 以界面所在应用初始化请求接口 */
	public static void attach(Activity activity) {
		LoginApi.getInstance(activity);
	}
}
