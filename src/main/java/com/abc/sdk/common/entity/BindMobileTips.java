/*
 * Turns the reply's "a" integer into a show/hide flag for the bind-mobile tip. The flag is stored
 * through DeviceUtil.setBindMobileTips on LoginApi.appContext, so the stored value follows the
 * latest constructor or parse call.
 */
package com.abc.sdk.common.entity;

import com.abc.sdk.login.account.LoginApi;

import org.json.JSONObject;

public class BindMobileTips implements JsonEntity{
	
	private static final String KEY_SHOW_TIPS = "a";
	private boolean showTips = false;
	/**
	 * Creating an instance already writes false, so the stored flag is cleared even if parseJson
	 * is never called.
	 */
	public BindMobileTips(){
		
		//默认为false
		DeviceUtil.setBindMobileTips(LoginApi.appContext, false);
	}
	public boolean isShowTips(){
		return this.showTips;
	}
	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public String getShortName() {
		
		return "BindMobileTips";
	}

	@Override
	public void parseJson(JSONObject json) {
		if(json == null){
			return;
		}
		
		// Any non-zero value, e.g. 2 or -1, shows the tip; a missing key reads as 0 and hides it.
		int tn = json.optInt(KEY_SHOW_TIPS,0);
		
		if(tn == 0){
			this.showTips = false;
		}
		else{
			this.showTips = true;
		}
		
		DeviceUtil.setBindMobileTips(LoginApi.appContext, this.showTips);
	}

}
