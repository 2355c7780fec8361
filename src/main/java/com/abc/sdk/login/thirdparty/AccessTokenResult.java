/*
 * Holds the token reply fields from WeChat's first login step; parseJson fills them, and the
 * callback activity reads openid to sign in.
 */
package com.abc.sdk.login.thirdparty;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

/**
 * 微信登录接入第一步获取的 access token 对象
 *
 * 内容：openid + accessToken
 */
public class AccessTokenResult implements JsonEntity{
    public String access_token = "";
    public String expires_in = "";
    public String refresh_token = "";
    public String openid = "";
    public String scope = "";
    public String errcode = "";
    public String errmsg  = "";
    
	@Override
	public String getShortName() {
		// This type only reads JSON: it gives no short name and builds no JSON output.
		return null;
	}
	@Override
	public JSONObject buildJson() {
		return null;
	}
	@Override
	public void parseJson(JSONObject jobj) {
		if(jobj == null){
			return;
		}
		try {
			// optString with a default turns missing keys into empty strings, never null; a null
			// object keeps the initial empty values.
			this.openid = jobj.optString("openid", "");
			this.access_token  = jobj.optString("access_token", "");
			this.expires_in = jobj.optString("expires_in", "");
			this.refresh_token = jobj.optString("refresh_token", "");
			this.scope = jobj.optString("scope", "");
			this.errcode = jobj.optString("errcode", "");
			this.errmsg = jobj.optString("errmsg", "");
		} catch (Exception e) {
		}
	}

}
