/*
 * Builds the achievement-progress request body: toJson writes achiveId under "a" and progress
 * under "b", and getName gives StandAloneAchiveReq as the key it belongs under. Fields that were
 * never set go out as 0.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class AchiveReq implements ProtocolMessage{
	private final String KEY_ACHIVE_ID = "a";
	private final String KEY_PROGRESS = "b";
	
	private final String requestName = "StandAloneAchiveReq";
	
	private int achiveId;
	private int progress;
	
	public void setAchiveId(int achiveId) {
		this.achiveId = achiveId;
	}
	
	@Override
	public void fromJson(JSONObject json) {

	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(KEY_ACHIVE_ID, achiveId);
			json.put(KEY_PROGRESS, progress);
		} catch (JSONException e) {
			// On failure toJson returns null instead of a partly filled object, so callers must
			// check for null.
			e.printStackTrace();
			return null;
		}
		return json;
	}

	@Override
	public String getName() {
		return requestName;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
