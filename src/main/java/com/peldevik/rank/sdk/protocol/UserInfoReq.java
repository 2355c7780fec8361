/*
 * Builds the player description sent with requests: user ID, app ID, server ID, nickname and
 * avatar go under "a" to "e", for the PackageUserInfo key. The setters may be called in any order,
 * and toJson reads whatever is set when it runs.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoReq implements ProtocolMessage {
	private final String KEY_USER_ID = "a";
	private final String KEY_APP_ID = "b";
	private final String KEY_SERVER_ID = "c";
	private final String KEY_NICKNAME = "d";
	private final String KEY_AVATAR = "e";
	
	private final String requestName = "PackageUserInfo";
	
	private String userId;
	private int appId;
	private int serverId;
	private String nickname;
	private String avatar;
	
	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// Null strings are left out, while appId and serverId always appear, as 0 if never
			// set; for example, calling only setUserId("u1") gives {"a":"u1","b":0,"c":0}.
			json.put(KEY_USER_ID, userId);
			json.put(KEY_APP_ID, appId);
			json.put(KEY_SERVER_ID, serverId);
			json.put(KEY_NICKNAME, nickname);
			json.put(KEY_AVATAR, avatar);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public String getName() {
		return requestName;
	}


}
