package com.abc.sdk.pay.sms.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONObject;

public class SmsOrderResponse implements JsonEntity {
	@Override
	public String getShortName() {
		return "SmsOrder";
	}

	@Override
	public JSONObject buildJson() {
		return new JSONObject();
	}

	@Override
	public void parseJson(JSONObject json) {
	}
}
