/*
 * Game-side listener through which the SDK reports that quitting has finished.
 */
package com.abc.sdk;

/**
 * 单机游戏退出回调：SDK 清除登录状态后调用一次，code 0 "SUCCEEDED"
 */
public interface IABCGameQuitCallBack {
	void callback(int code, String message);
}
