/*
 * Lists the server request kinds, each with a numeric code sent as the r parameter. getUrl and
 * getSecureUrl pick the main or backup base from UrlConfig.useBackupUrls and append
 * UrlConfig.sessionParam as z. Both flags are read on every call, so later changes to them take
 * effect at once.
 */
package com.abc.sdk.common.request;

/**
 * 定义所有请求业务
 */
public enum RequestType {
	GAME_LOGIN(1),
	GET_GENERATED_ACCOUNT(2),
	USER_LOGIN(3),
	USER_REGISTER(4),
	ONE_KEY_GAME(5),
	GET_VERIFY_CODE(6),
	MODIFY_PASSWORD(7),
	BIND_UNBIND_PHONE(8),
	GET_MORE_GAME(9),
	MORE_GAME_DETAIL(10),
	MORE_GAME_OPER(11),
	VALID_USER(12),
	/**
	 * Codes are not contiguous: 1–12, then 51–55, then 65–72.
	 */
	GET_PAYLIST(51),
	GET_CHARGE(52),
	RETURN_CHARGERESULT(53),
	GET_SMS_CHANNELINFO(54),
	GET_THIRD_COMMAND(55),
	GET_ACCOUNT_VERIFY_CODE(65),
	RECORD_USERROLE(66),
	REGBTN_ACTION(67),
	ACTIVE_ACTION(68),
	GET_PAYDEAL(69),
	REAL_NAME_ACTION(70),
	AD_SPLASH_PIC(71),
    //支付结果 -微信扫码支付-获取支付结果
	GET_WX_EWM_RESULT(72);
	
	private int requestCode;

	private RequestType(int requestCode){
		this.requestCode = requestCode;
	}
	
	public String getUrl() {
		// For GAME_LOGIN with the main base this gives mainUrl + "&r=1&z=" + sessionParam.
		return (UrlConfig.useBackupUrls ? UrlConfig.backupUrl : UrlConfig.mainUrl) + "&r=" + this.requestCode + "&z=" + UrlConfig.sessionParam;
	}
	
	public String getSecureUrl() {
		return (UrlConfig.useBackupUrls ? UrlConfig.backupSecureUrl : UrlConfig.mainSecureUrl) + "&r=" + this.requestCode + "&z=" + UrlConfig.sessionParam;
	}
}
