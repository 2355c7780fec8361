/*
 * Parses the "ExtraInfo" block of a server reply into three fields; they keep their defaults when
 * the block or the whole reply is missing.
 */
package com.abc.sdk.common.entity;

import org.json.JSONObject;

/**
 * 登录结果的附加信息：是否强制绑定手机、状态、激活标志
 */
public class ExtraInfo implements JsonEntity {
	public int forceBindPhone = 0;
	public int status = 0;
	public boolean flag = false;

	@Override
	public String getShortName() {
		return "ExtraInfo";
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		JSONObject o = json == null ? null : json.optJSONObject(getShortName());
		if (o != null) {
			forceBindPhone = o.optInt("a", 0);
			status = o.optInt("b", 0);
			// c counts as true only when it is exactly 1; any other number, or a missing key,
			// leaves false.
			flag = o.optInt("c", 0) == 1;
		}
	}
}
