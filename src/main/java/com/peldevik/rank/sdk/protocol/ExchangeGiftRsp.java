/*
 * Parses the shared Result status and then the exchange-specific code; the two codes are kept
 * separately and may differ.
 */
package com.peldevik.rank.sdk.protocol;

import org.json.JSONObject;

public class ExchangeGiftRsp extends BaseResponse {
	public ExchangeGiftResp exchangeGiftResp = new ExchangeGiftResp();

	@Override
	public void fromJson(JSONObject json) {
		if (json == null) {
			return;
		}
		super.fromJson(json);
		exchangeGiftResp.fromJson(json);
	}
	
}
