/*
 * Holds constant pay settings and the server config shared by the pay classes.
 */
package com.sylaza.common;

/**
 * 支付配置: the platform id sent to the pay server, the channel icons (file names under
 * http://images.example/Images/AndroidSDK/) and the local config read from the server.
 */
public class PayConfig {
	/** 平台标识: 1 = Android */
	public static final String DEFAULT_MODE = "1";

	/**
	 * Icon file names only; the base location is given above.
	 */
	public static final String ICON_THPAY = "thpay.png";
	public static final String ICON_ALIPAY = "alipay.png";
	public static final String ICON_UNIONPAY = "unionpay.png";
	public static final String ICON_WECHAT = "wechat.png";
	public static final String ICON_YKT = "ykt.png";
	public static final String ICON_GAME = "game.png";

	/**
	 * Shared static state, set by Function.read_Game_info. The array is stored as given, and a
	 * failed read leaves the previous value.
	 */
	private static String[] localConfig;

	/**
	 * The server's last game-card reply split as code, message, game-card JSON; null until read.
	 */
	public static String[] getLocalConfig() {
		return localConfig;
	}

	public static void setLocalConfig(String[] config) {
		localConfig = config;
	}
}
