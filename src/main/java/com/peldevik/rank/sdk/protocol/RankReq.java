package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RankReq implements ProtocolMessage{
	private final String KEY_RANK_TYPE = "a";
	private final String KEY_PAGE_NUMBER = "b";
	private final String KEY_SORT_KEY = "c";
	private final String requestName = "StandAloneRankReq";
	
	private int rankType;
	private int pageNumber;
	private String sortKey;
	
	public void setRankType(int rankType) {
		this.rankType = rankType;
	}
	
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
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
			json.put(KEY_PAGE_NUMBER, pageNumber);
			json.put(KEY_SORT_KEY, sortKey);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	@Override
	public String getName() {
		return requestName;
	}

}
