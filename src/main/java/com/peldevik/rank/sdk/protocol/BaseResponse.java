/*
 * Common status block of every response: fromJson reads code and message from the "Result"
 * sub-object, and each *Rsp subclass calls it before parsing its own payload.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class BaseResponse implements ProtocolMessage {

	public static final String KEY_CODE = "a";
	public static final String KEY_MESSAGE = "b";
	public static final int DEFAULT_CODE = 1;
	private int code;
	private String message;
	private final String responseName = "Result";
	
	public BaseResponse() {
		// 1 means no status was received; a body {"Result":{"a":0,"b":"ok"}} sets code to 0 and
		// message to "ok".
		code = DEFAULT_CODE;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		// A non-object value under "Result" makes this cast throw ClassCastException; an absent
		// key leaves code at 1 and message null.
		JSONObject jsonObj = (JSONObject) json.opt(getName());
		if (jsonObj != null) {
			code = jsonObj.optInt(KEY_CODE, DEFAULT_CODE);
			message = jsonObj.optString(KEY_MESSAGE, "");
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getName() {
		return responseName;
	}

	public String getMessage() {
		return message;
	}

}
