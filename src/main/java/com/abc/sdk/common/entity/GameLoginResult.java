/*
 * Combines BaseResult's status code with the login payload, passing the same reply object first to
 * the code parser and then to GameLoginResp.
 */
package com.abc.sdk.common.entity;

import org.json.JSONObject;

public class GameLoginResult extends BaseResult{
	public GameLoginResp resp=new GameLoginResp();
	@Override
	public void parseJson(JSONObject json) {
		if(json==null){
			return;
		}
		super.parseJson(json);
		resp.parseJson(json);
	}
}
