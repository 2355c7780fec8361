/*
 * Sends the order number under key "a" for the request named Order; nothing is read back from the
 * reply.
 */
package com.abc.sdk.pay.sms.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取后续短信指令时带上的订单号
 */
public class OrderRequest implements JsonEntity {
	private String orderNo;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public String getShortName() {
		return "Order";
	}

	@Override
	public JSONObject buildJson() {
		try {
			return new JSONObject().put("a", orderNo);
		} catch (JSONException e) {
			// A JSONException gives null instead of being thrown.
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {
	}
}
