/*
 * Builds the runtime part of a request. Each buildJson call fetches a fresh session parameter,
 * stores it in UrlConfig.sessionParam, and sends it as "a" with DeviceUtil.runInfo as "b".
 */
package com.abc.sdk.common.entity;

import com.abc.sdk.common.request.UrlConfig;
import com.abc.sdk.common.util.RunUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DevRun implements JsonEntity {
	private final String shortName ="DevRun";
	private String keyA="a";
	private String keyB="b";
	
	//构造函数
	public DevRun(){
		
	}
		
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
			// Building the JSON also overwrites the shared UrlConfig.sessionParam, so the value
			// sent and the stored value match.
			UrlConfig.sessionParam =  RunUtil.getSessionParam();
			json.put(keyA, UrlConfig.sessionParam);
			json.put(keyB, DeviceUtil.runInfo);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getShortName() {
		return shortName;
	}

	public void parseJson(JSONObject json) {
	}
	
}
