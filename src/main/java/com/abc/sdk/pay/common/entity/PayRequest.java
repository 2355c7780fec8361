/*
 * Carries the parameters of an SDK payment call, which buildJson serializes under keys "a" to "i".
 * These are the string fields app id, order name, order id, notify URL and channel id, plus the
 * double amount and the int pay style, quantity and platform. parseJson is empty. PayRetryThread
 * reads payStyle through getPayStyle to save it before reporting the result.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK充值调用接口传递参数
 * 
 */
public class PayRequest implements JsonEntity
{
	public static final String KEY_A = "a";
	private String appId;// 上游游戏的appId
	public static final String KEY_B = "b";
	private String orderName;//订单名
	public static final String KEY_C = "c";
	private String orderId;
	public static final String KEY_D = "d";
	private String notifyUrl;
	public static final String KEY_E = "e";
	private double amount;
	public static final String KEY_F = "f";
	private int payStyle;
	public static final String KEY_G = "g";
	private String channelId;
	public static final String KEY_H = "h";
	private int quantity;
	public static final String KEY_I = "i";
	private int platform;

	@Override
	public JSONObject buildJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			// Null string fields are left out of the JSON, since put removes a key given null. The
			// numeric fields are always written, as 0 when never set.
			json.put(KEY_A, this.appId);
			json.put(KEY_B, this.orderName);
			json.put(KEY_C, this.orderId);
			json.put(KEY_D, this.notifyUrl);
			// JSONObject.put rejects a NaN or infinite double with a JSONException, which sends
			// control to the catch and makes buildJson return null. A normal amount such as 6.0 is
			// written as 6.0.
			json.put(KEY_E, this.amount);
			json.put(KEY_F, this.payStyle);
			json.put(KEY_G, this.channelId);
			json.put(KEY_H, this.quantity);
			json.put(KEY_I, this.platform);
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
		return "Pay";
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	/**
	 * @param notifyUrl the notifyUrl to set
	 */
	public void setNotifyUrl(String notifyUrl)
	{
		this.notifyUrl = notifyUrl;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	/**
	 * @param payStyle the payStyle to set
	 */
	public void setPayStyle(int payStyle)
	{
		this.payStyle = payStyle;
	}

	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}
	

	/**
	 * @return the payStyle
	 */
	public int getPayStyle() {
		return payStyle;
	}

	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	/**
	 * @param platform the platform to set
	 */
	public void setPlatform(int platform)
	{
		this.platform = platform;
	}

	/**
	 * @param orderName the orderName to set
	 */
	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
}
