/*
 * Single callback through which a login request reports its whole outcome at once.
 */
package com.abc.sdk.login.account;

import com.abc.sdk.LoginResult;

/**
 * 登录请求结果：成功时带登录结果、是否强制绑定手机、状态与激活标志，失败时带提示
 */
public interface LoginCallback {
	void call(LoginResult result, int forceBindPhone, boolean success, String message, int status, boolean flag);
}
