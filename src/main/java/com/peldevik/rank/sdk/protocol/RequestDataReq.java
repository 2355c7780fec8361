/*
 * Wraps one opaque string under "a" as a RequestData body; nothing is ever read back into it.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDataReq implements ProtocolMessage {
	private final String KEY_DATA = "a";
	
	private final String requestName = "RequestData";
	
	private String data;
	
	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// A null data yields an empty object {}, since put with null removes the key.
			json.put(KEY_DATA, data);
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
