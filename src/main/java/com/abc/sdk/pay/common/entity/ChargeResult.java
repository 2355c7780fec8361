/*
 * Carries the outcome of a charge: payment id, order id, status code, result code and description.
 * Setters fill it, and buildJson serializes it under keys "a" to "e". parseJson is empty, so this
 * type is only written out.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值结果，包含订单号等信息
 * 
 */
public class ChargeResult implements JsonEntity
{
	// 1.支付的类型 比如短信 银联
	public static final String KEY_A = "a";
	private int paymentId;
	// 2.SDK的订单号
	public static final String KEY_B = "b";
	private String orderId;
	// 3.状态码
	public static final String KEY_C = "c";
	private String statusCode;
	// 4.返回码：成功与失败
	public static final String KEY_D = "d";
	private String resultCode;
	// 5.描述
	public static final String KEY_E = "e";
	private String desc;

	@Override
	public JSONObject buildJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			// paymentId is an int and is always written, as 0 when never set. The string fields
			// are left out of the JSON when null, because put removes a key given a null value.
			json.put(KEY_A, this.paymentId);
			json.put(KEY_B, this.orderId);
			json.put(KEY_C, this.statusCode);
			json.put(KEY_D, this.resultCode);
			json.put(KEY_E, this.desc);
			return json;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json)
	{

	}

	@Override
	public String getShortName()
	{
		return "ChargeResult";
	}

	/**
	 * @param paymentId the paymentId to set
	 */
	public void setPaymentId(int paymentId)
	{
		this.paymentId = paymentId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(String resultCode)
	{
		this.resultCode = resultCode;
	}

	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}

	@Override
	public String toString()
	{
		return "(paymentId=" + paymentId + ",orderId=" + orderId + ",statusCode=" + statusCode + 
				",resultCode=" + resultCode + ",desc=" + desc +")";
	}
}
