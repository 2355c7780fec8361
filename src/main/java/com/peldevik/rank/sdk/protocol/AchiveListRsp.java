/*
 * Parses one response into both the shared Result status and the achievement payload, each taken
 * from its own top-level key.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class AchiveListRsp extends BaseResponse {
	public AchiveListResp achiveListResp = new AchiveListResp();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		achiveListResp.fromJson(json);
	}
}
