/*
 * Holds SDK-wide static settings: service hosts, session id and secret, third-party app keys and
 * login enable flags, message type codes, network timeouts and error codes. The final fields are
 * constants. The rest are plain mutable statics with no locking, set and read by other code, and
 * shared by everything in the process.
 */
package com.abc.sdk.common.request;

public class SdkConfig {

	public static final String serviceHost = "kf.gamesdk.example";
	public static final String backupServiceHost = "kf2.gamesdk.example";
	/**
	 * Starts empty and is filled in at run time, like the other non-final strings here.
	 */
	public static String sessionId = "";
	public static String sessionSecret = "";
	public static boolean enabled = true;
	
	
	public static final int thumbWidth = 200;
	public static final int thumbHeight = 320;
	
	public static final String sdkVersion = "4";
	public static final int platformId = 1;

	public static String qqAppId = "";
	public static String appSecret = "";

	public static String channelId = "";
	public static String sinaAppKey = "";
	public static String weixinAppId = "";
	public static String weixinAppSecret = "";
	
	public static final String sinaHomepage = "http://www.sina.com";
	/**
	 * Comma-separated scope names passed as one string.
	 */
	public static final String weiboScopes = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
	
	// The type of Message
	public static final int typeGameLogin = 1;		// 请求SDK 游戏登录
	public static final int typeUserLogin = 2;		// 请求SDK 用户登录
	public static final int typeRegister = 3;		// 请求SDK 用户注册
	
	/**
	 * The type codes are not sequential: pay is 8 and share is 11.
	 */
	public static final int typeShare = 11;			// 请求SDK 分享
	
	public static final int typePay = 8;            // 请求SDK 支付请求
	
	public static boolean userLoggedIn = false;
	
	public static boolean qqLoginEnabled = false;
	
	public static boolean weixinLoginEnabled = false;
	
	public static boolean sinaLoginEnabled = false;
	
	//TCP连接超时秒数
	public static int connectTimeoutSeconds = 30;
	//TCP读数据超时秒数
	public static int readTimeoutSeconds = 180;
	
	/**
	 * Network and timeout errors use codes 20000 and 20001.
	 */
	public static final int errorCodeNetwork = 20000;
	public static final int errorCodeTimeout = 20001;

	
	public static final String wapServiceHost = "kf.sdkservice.example/wap";
	public static final String accountModifyUrl = "www.sdkservice.example/sdktest/accountmodify";
	public static final String sdkServerUrl = "www.gamesdk.example/sdkv2";
}
