/*
 * Reads the gift-exchange outcome code from the "a" key of the "exchangeGameGiftRsp" sub-object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class ExchangeGiftResp implements ProtocolMessage {

	public static final String KEY_CODE = "a";
	
	private final String responseName = "exchangeGameGiftRsp";
	private int code;

	public int getCode() {
		return code;
	}

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		JSONObject jsonObj = (JSONObject) json.opt(getName());
		if (jsonObj != null) {
			// Defaults to 0 here, unlike BaseResponse's 1; without the sub-object, code also stays
			// 0.
			code = jsonObj.optInt(KEY_CODE, 0);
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
}
