/*
 * Parses the shared Result status and then the gift-comment payload from the same response object.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class GiftCommentRsp extends BaseResponse {
	public GiftCommentResp giftCommentResp = new GiftCommentResp();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		giftCommentResp.fromJson(json);
	}
	
}
