/*
 * Holds a WeChat user's profile fields; every field starts as an empty string, and parseJson fills
 * them from a reply object.
 */
package com.abc.sdk.login.thirdparty;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

/**
 * 微信用户信息
 *
 * 内容：openid 与个人资料
 */
public class UserInfoResult implements JsonEntity {
	public String openid = "";
	public String nickname = "";
	public String sex = "";
	public String province = "";
	public String city = "";
	public String country = "";
	public String headimgurl = "";
	public String privilege = "";
	public String unionid = "";
    public String errcode = "";
    public String errmsg  = "";
    
	@Override
	public String getShortName() {
		return null;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject jobj) {
		// A null object leaves every field empty.
		if(jobj == null){
			return;
		}
		try {
			// optString turns non-string values into text, so a numeric sex of 1 becomes "1" and a
			// privilege array becomes its JSON text; missing keys give "".
			this.openid = jobj.optString("openid", "");
			this.nickname  = jobj.optString("nickname", "");
			this.sex = jobj.optString("sex", "");
			this.province = jobj.optString("province", "");
			this.city = jobj.optString("city", "");
			this.country = jobj.optString("country", "");
			this.headimgurl = jobj.optString("headimgurl", "");
			this.privilege = jobj.optString("privilege", "");
			this.unionid = jobj.optString("unionid", "");
			this.errcode = jobj.optString("errcode", "");
			this.errmsg = jobj.optString("errmsg", "");
		} catch (Exception e) {
		}
		
	}



}
