/*
 * Parses the shared Result status and then the saved game data from one response object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class GameScheduleRsp extends BaseResponse {
	public GameScheduleResp gameScheduleResp = new GameScheduleResp();
	
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		gameScheduleResp.fromJson(json);
	}

}
