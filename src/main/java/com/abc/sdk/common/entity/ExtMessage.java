/*
 * Reads an extra message URL and an unread count from a reply and copies both into DeviceUtil
 * storage on LoginApi.appContext; it builds no JSON.
 */
package com.abc.sdk.common.entity;

import com.abc.sdk.login.account.LoginApi;

import org.json.JSONObject;

public class ExtMessage implements JsonEntity{

	public static final String KEY_URL="a";
	public static final String KEY_UNREAD_COUNT="b";
	private String url="";
	private int unreadCount =0;
	
	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public String getShortName() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		if(json == null){
			return;
		}
		try {
			this.url = json.optString(KEY_URL, "");
			// Missing keys give "" and 0, and these are still written, so a reply without them
			// replaces previously stored values.
			this.unreadCount = json.optInt(KEY_UNREAD_COUNT,0);

			DeviceUtil.putString(LoginApi.appContext, "SDK_EXT_MESSAGE_URL", this.url);
			DeviceUtil.putInt(LoginApi.appContext, "SDK_EXT_MESSAAGE_IS_NOT_READ", this.unreadCount);
			// The same count is stored under two different keys. Any exception raised while
			// storing is swallowed.
			DeviceUtil.putInt(LoginApi.appContext, "SDK_EXT_MESSAAGE_OPEN", this.unreadCount);
		} catch (Exception e) {}
	}
}
