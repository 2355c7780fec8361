/*
 * Builds the gift-comment query body, which holds only the game ID under "a" and is named
 * getGameCommentReq.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCommentReq implements ProtocolMessage {
	private final String KEY_GAME_ID = "a";
	
	private final String requestName = "getGameCommentReq";
	
	private String gameId;
	
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// A null gameId leaves the object empty, since put with null removes the key.
			json.put(KEY_GAME_ID, gameId);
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
