/*
 * Game-side listener that receives the outcome of an SDK login attempt.
 */
package com.abc.sdk;

/**
 * 登录结果回调：code 0 "SUCCEEDED" 带登录结果，-2 "USER_QUIT" 时结果为 null
 */
public interface ILoginCallback {
	void callback(int code, String message, LoginResult result);
}
