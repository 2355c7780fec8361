/*
 * Request-only entity: parseJson ignores input, and buildJson returns {"a": code}, which
 * LoginParamBuilder places under "Activate".
 */
package com.abc.sdk.login.request;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活码请求块 "Activate"：a 激活码
 */
public class ActivateRequest implements JsonEntity {
	private final String code;

	public ActivateRequest(String code) {
		this.code = code;
	}

	@Override
	public String getShortName() {
		return "Activate";
	}

	@Override
	public void parseJson(JSONObject o) {
	}

	@Override
	public JSONObject buildJson() {
		try {
			// A null code leaves key a out of the object.
			return new JSONObject().put("a", code);
		} catch (JSONException e) {
			return null;
		}
	}
}
