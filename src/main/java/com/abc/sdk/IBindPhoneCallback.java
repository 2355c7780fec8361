/*
 * Game-side listener for the bind-phone screen; code tells which of the three outcomes below
 * applies.
 */
package com.abc.sdk;

/**
 * 绑定手机结果回调：账号中心的绑定界面（ABCSdkManager.launchBindPhoneView）结束时调用一次。
 * code 0：绑定成功，phone 为刚绑定的手机号；-1：未绑定就返回，phone 为 ""；
 * -2：账号已绑定手机时返回，phone 为已绑定的手机号。userName、password 为当前账号及其本机保存的密码。
 */
public interface IBindPhoneCallback {
	void callback(int code, String userName, String password, String phone);
}
