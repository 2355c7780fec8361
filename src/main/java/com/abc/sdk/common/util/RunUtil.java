/*
 * Exposes SdkConfig.sessionId, read anew on each call so a newer session is picked up.
 */
package com.abc.sdk.common.util;

import com.abc.sdk.common.request.SdkConfig;

public class RunUtil {
	/** 请求地址的会话参数 z：服务器在 GAME_LOGIN 中下发的会话号 */
	public static String getSessionParam() {
		return SdkConfig.sessionId;
	}
}
