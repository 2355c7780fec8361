/*
 * Parses the shared Result status and then the bulletin payload from the same top-level object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class BulletinRsp extends BaseResponse {
	public BulletinResp bulletinResp = new BulletinResp();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		bulletinResp.fromJson(json);
	}
}
