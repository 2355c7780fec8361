/*
 * Holds the status code and message that a server reply carries in its "Result" object. parseJson
 * only reads them and buildJson returns null, so the class serves responses only; GameLoginResult
 * extends it to add a payload.
 */
package com.abc.sdk.common.entity;

import org.json.JSONObject;

public class BaseResult  implements JsonEntity{
	public static final int CODE_SUCCESS=0;
	private final String shortName="Result";
	//错误码
	private final String keyCode="a";
	//消息
	private final String keyMessage="b";
	/**
	 * Integer.MIN_VALUE means no code was read. It stays that way when the "Result" block or its
	 * "a" key is missing, so callers can tell that case apart from CODE_SUCCESS (0).
	 */
	public int code=Integer.MIN_VALUE;
	public String message="";
	@Override
	public String getShortName() {
		return shortName;
	}
	@Override
	public JSONObject buildJson() {
		return null;
	}
	
	@Override
	public void parseJson(JSONObject json) {
		if(json==null){
			return ;
		}
		JSONObject result=(JSONObject) json.opt(getShortName());
		if(result!=null){
			this.code=result.optInt(keyCode, Integer.MIN_VALUE);
			this.message=result.optString(keyMessage,"");
		}
	}

}
