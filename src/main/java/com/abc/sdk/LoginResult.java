/*
 * Plain data holder for a login's outcome, copied field by field by LoginResultParcelable.
 */
package com.abc.sdk;

/**
 * 登录结果
 */
public class LoginResult {
	public String userId = "";
	public String userName = "";
	public String productId = "";
	public String productInfo = "";
	/** 会话令牌 */
	public String sign = "";
	public long timestamp;
	public String userString = "";
	public String channelId = "";
	public int antiAddiction;

	/**
	 * The token argument is stored in sign and thirdpartyChannelId in channelId; userName and
	 * antiAddiction are not set here and keep their defaults.
	 */
	public LoginResult(String userId, String productId, String productInfo, String token, long timestamp,
			String userString, String thirdpartyChannelId) {
		this.userId = userId;
		this.productId = productId;
		this.productInfo = productInfo;
		this.sign = token;
		this.timestamp = timestamp;
		this.userString = userString;
		this.channelId = thirdpartyChannelId;
	}
}
