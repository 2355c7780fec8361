/*
 * Request-only block: its fields are fixed at construction and written out as keys a to d, while
 * parseJson ignores any input.
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证请求块 "RealName"：a 手机号，b 验证码，c 姓名，d 身份证号
 */
public class RealNameRequest implements JsonEntity {
	private final String phone;
	private final String vcode;
	private final String userName;
	private final String idCard;

	public RealNameRequest(String phone, String vcode, String userName, String idCard) {
		this.phone = phone;
		this.vcode = vcode;
		this.userName = userName;
		this.idCard = idCard;
	}

	@Override
	public String getShortName() {
		return "RealName";
	}

	@Override
	public void parseJson(JSONObject o) {
	}

	@Override
	public JSONObject buildJson() {
		try {
			// Each put returns the same object, so the chain builds one JSONObject; a null field
			// leaves its key out.
			return new JSONObject().put("a", phone).put("b", vcode).put("c", userName).put("d", idCard);
		} catch (JSONException e) {
			return null;
		}
	}
}
