/*
 * Reads the server's answer to a charge request. parseJson copies each short key ("a" to "h", "q",
 * "w") into a string field. When key "v" holds text, it hands that text as a nested object to the
 * BindMobileTips created in the constructor. Getters then expose the parsed values. buildJson
 * always returns null, so this type is only read, never written.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.BindMobileTips;
import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求充值返回的数据结构
 * 
 */
public class ChargeResp implements JsonEntity {
	private final String keyA = "a";			
	private String status;			
	private final String keyB = "b";
	private String orderId;
	private final String keyC = "c";
	private String payUrl;
	private final String keyD = "d";
	private String payParams;
	private final String keyE = "e";
	private String tradeNo;
	private final String keyF = "f";
	private String sign;
	private final String keyG = "g";
	private String signType;
	private final String keyH = "h";
	private String prepayId;
	private final String keyW = "w";
	private String extraInfo;
	
	private final String keyQ = "q";
	private String nonce;
	
	/* 绑定手机号提示 start */
	private final String keyV = "v";
	private BindMobileTips switchInfo;
	/* 绑定手机号提示 end */
	
	public ChargeResp(){
		// Created up front so switchInfo is never null, even when a response carries no "v" entry.
		switchInfo = new BindMobileTips();
	}
	
	public String getNonce()
	{
		return nonce;
	}

	public String getStatus() {
		return status;
	}


	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json == null)
			return;
		// A JSONException stops the remaining assignments. Fields read before it keep their new
		// values, and later ones keep whatever they held before.
		try
		{
			// status falls back to an empty string when "a" is missing or JSON null, while every
			// other field falls back to null. After a completed parse, callers comparing status
			// need not check it for null.
			status = json.isNull(keyA) ? "" : json.getString(keyA);
			orderId = json.isNull(keyB) ? null : json.getString(keyB);
			payUrl = json.isNull(keyC) ? null : json.getString(keyC);
			payParams = json.isNull(keyD) ? null : json.getString(keyD);
			tradeNo = json.isNull(keyE) ? null : json.getString(keyE);
			sign = json.isNull(keyF) ? null : json.getString(keyF);
			extraInfo = json.isNull(keyW)?null:json.getString(keyW);
			signType = json.isNull(keyG) ? null : json.getString(keyG);
			prepayId = json.isNull(keyH) ? null : json.getString(keyH);
			nonce = json.isNull(keyQ) ? null : json.getString(keyQ);
			// 绑定手机号提示
			String switchJson = json.optString(keyV,"");
			// optString yields "" when "v" is absent, so the nested parse runs only for a
			// non-empty value. Text that is not a JSON object makes the JSONObject constructor
			// throw, which the catch below absorbs, and switchInfo keeps its previous contents.
			if(null!=switchJson&&switchJson.length()>0){
				switchInfo.parseJson(new JSONObject(switchJson));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getShortName() {
		return "ChargeResp";
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @return the payUrl
	 */
	public String getPayUrl() {
		return payUrl;
	}

	/**
	 * @return the payParams
	 */
	public String getPayParams() {
		return payParams;
	}

	/**
	 * @return the tradeNo
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	/**
	 * @return the sign
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * @return the signType
	 */
	public String getSignType() {
		return signType;
	}

	/**
	 * @return the prepayId
	 */
	public String getPrepayId() {
		return prepayId;
	}

	/**
	 * @return the extraInfo
	 */
	public String getExtraInfo()
	{
		return extraInfo;
	}

}
