/*
 * Implemented by the game; ConfigLoadTask calls it with exactly one InitResult per run.
 */
package com.abc.sdk;

/**
 * SDK 初始化（加载配置）结果回调，结果码见 InitResult
 */
public interface SdkCallback {
	void callback(InitResult result);
}
