package com.abc.sdk;

/**
 * 绑定手机结果回调
 */
public interface IBindPhoneCallback {
	void callback(int code, String userName, String password, String phone);
}
