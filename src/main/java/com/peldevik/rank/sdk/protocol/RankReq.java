/*
 * Builds the rank-submission body: type under "a", value under "b" and description under "c",
 * meant to sit under StandAloneRankReq.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RankReq implements ProtocolMessage{
	private final String KEY_RANK_TYPE = "a";
	private final String KEY_RANK_VALUE = "b";
	private final String KEY_RANK_DESC = "c";
	private final String requestName = "StandAloneRankReq";
	
	private int rankType;
	private int rankValue;
	private String rankDesc;
	
	public void setRankType(int rankType) {
		this.rankType = rankType;
	}
	
	public void setRankDesc(String rankDesc) {
		this.rankDesc = rankDesc;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(KEY_RANK_TYPE, rankType);
			json.put(KEY_RANK_VALUE, rankValue);
			// A null rankDesc drops key "c"; type and value are always written, as 0 when never
			// set.
			json.put(KEY_RANK_DESC, rankDesc);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of a partly filled object.
			return null;
		}
		return json;
	}

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	@Override
	public String getName() {
		return requestName;
	}

}
