/*
 * Parses the charge screen response. The help text, charge list and coupon list arrive as raw
 * strings under "a", "b" and "c", and key "f" controls the stored real-name switch. Each parse
 * either saves the nested settings through RealNameSwitch.saveAll or clears them with
 * RealNameSwitch.clearAll, both using LoginApi.appContext.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.login.account.LoginApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求充值界面返回的数据结构
 * 
 */
public class ChargeStyleResp implements JsonEntity {

	public static final String KEY_A = "a";
	private String helpInfo;
	public static final String KEY_B = "b";
	private String chargeLists;
	public static final String KEY_C = "c";
	private String couponLists;
	public static final String KEY_D = "f";
	private RealNameSwitch realNameSwitch = new RealNameSwitch();

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json == null)
			return;
		try
		{
			helpInfo = json.isNull(KEY_A) ? null : json.getString(KEY_A);
			chargeLists = json.isNull(KEY_B) ? null : json.getString(KEY_B);
			couponLists = json.isNull(KEY_C) ? null : json.getString(KEY_C);
			// 实名制
			String realNameInfo = json.optString(KEY_D,"");
			// A missing or empty "f" clears the stored settings, so every response without it
			// wipes what an earlier one saved. Text that is not a JSON object throws before
			// saveAll, and then neither the save nor the clear runs.
			if(null!=realNameInfo&&realNameInfo.length()>0){
				realNameSwitch.parseJson(new JSONObject(realNameInfo));
				realNameSwitch.saveAll(LoginApi.appContext);
			}else{
				RealNameSwitch.clearAll(LoginApi.appContext);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @return the helpInfo
	 */
	public String getHelpInfo() {
		return helpInfo;
	}

	/**
	 * @return the chargeLists
	 */
	public String getChargeLists() {
		return chargeLists;
	}

	/**
	 * @return the couponLists
	 */
	public String getCouponLists() {
		return couponLists;
	}
	
	/**
	 * 实名制
	 * @return
	 */
	public RealNameSwitch getRealNameSwitch(){
		return realNameSwitch;
	}

	@Override
	public String getShortName() {
		return "ChargeStyleResp";
	}

	@Override
	public String toString() {
		return "ChargeStyleRespResult [helpInfo=" + helpInfo + ", chargeLists="
				+ chargeLists + ", couponLists=" + couponLists + "]";
	}
}
