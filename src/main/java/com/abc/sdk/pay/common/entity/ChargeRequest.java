/*
 * Holds the order id and pay type for a charge request and writes them into a JSON object under
 * keys "a" and "b". parseJson does nothing, so this type is only sent, never read.
 */
package com.abc.sdk.pay.common.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.abc.sdk.common.entity.JsonEntity;

/**
 * 充值请求数据结构
 * 
 */
public class ChargeRequest implements JsonEntity {
	
	public static final String KEY_A = "a";
	private String orderId;
	public static final String KEY_B = "b";
	private String payType;

	@Override
	public JSONObject buildJson() {
		// JSONObject.put removes a key when given a null value, so an unset orderId or payType is
		// left out of the output rather than sent as null.
		try {
			JSONObject json = new JSONObject();
			json.put(KEY_A, this.orderId);
			json.put(KEY_B, this.payType);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getShortName() {
		return "Charge";
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	@Override
	public void parseJson(JSONObject json) {
	}

}
