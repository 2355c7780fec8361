/*
 * Reads the achievement-list payload: fromJson finds the "AchiveListResp" sub-object and keeps its
 * "a" value as a string.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class AchiveListResp implements ProtocolMessage {
	public static final String KEY_DATA = "a";
	private String data;
	private final String responseName = "AchiveListResp"; 
	
	public String getData() {
		return data;
	}
	
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		JSONObject jsonObj = (JSONObject) json.opt(getName());
		
		if (jsonObj != null) {
			// A missing "a" gives ""; a missing sub-object leaves data null.
			data = jsonObj.optString(KEY_DATA, "");
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getName(){
		return responseName;
	}

}
