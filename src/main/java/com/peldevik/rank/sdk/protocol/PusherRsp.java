/*
 * Parses the shared Result status, then passes the whole response text to JsonUtil.parseArray to
 * build the push list.
 */
package com.peldevik.rank.sdk.protocol;

import com.peldevik.rank.sdk.client.JsonUtil;

import org.json.JSONObject;

public class PusherRsp extends BaseResponse {
	
	public PusherResp[] pushers=null;
	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		pushers= JsonUtil.parseArray(PusherResp.class, json.toString());
	}
	
}
