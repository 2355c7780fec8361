/*
 * Parses the shared Result status and then the rank payload from the same top-level object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

/**
 * Description：天梯排行的响应对象
 */

public class RankRsp extends BaseResponse {

	public RankResp rankResp = new RankResp();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		rankResp.fromJson(json);
	}

	
}
