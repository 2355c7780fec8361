/*
 * Parses the "GameLoginResp" block of a login reply into public fields and spreads its values into
 * shared state: SdkConfig timeouts and enable flags, DevFlags.flag3, switch flags in the
 * "THIRDSWITCH" preferences, strings saved via ChannelUtil, and nested blocks handed to
 * loginModel, payModel, extraModel and qrModel. GameLoginResult calls parseJson with the whole
 * reply after reading the result code. Several URL fields are dropped unless they start with
 * "http". All of this happens only when the block is present; the final copy into the
 * "csdkbaseinfo" preferences also needs LoginApi.appContext to be non-null.
 */
package com.abc.sdk.common.entity;

import android.content.SharedPreferences;

import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.PrefsUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.GamInitParameterResponse;
import com.abc.sdk.login.response.QqLoginConfigResponse;
import com.abc.sdk.login.response.SinaLoginConfigResponse;
import com.abc.sdk.login.response.WeixinLoginConfigResponse;

import org.json.JSONObject;

public class GameLoginResp implements JsonEntity {
	private final String nameKey="GameLoginResp";
	public static final String keyA="a";
	public static final String keyB="b";
	public static final String keyC="c";
	public static final String keyD="d";
	public static final String keyE="e";
	public static final String keyF="f";
	public static final String keyG="g";
	public static final String keyH="h";
	
	
	private final String keyI="i";	
	private final String keyJ="j";	
	public static final String keyM="m";	
	public static final String keyN="n";
	public static final String keyO="o";	
	private final String keyR="r";	
	public static final String keyS="s";	
	private final String keyT="t";	
	private final String keyU="u";	
	private final String keyV="v";	
	private final String keyW="w";	
	public static final String keyZ="z";
	/**
	 * infoAa is static, so it holds the value from the most recent parse across all instances.
	 */
	public static String infoAa= "";
	private final String keyAa="aa";
	private final String keyAb="ab";
	private final String keyAc="ac";
	private final String keyAd="ad";
	public static final String keyAi="ai";
	private final String keyAj="aj";
	public final static String keyAk = "ak";
	public static final String keyAl = "al";
	public static final String keyAm = "am";
	public static final String keyAq = "aq";
	public static final String keyAs = "as";
	public String telecomPaymentIds = "";
	public String loginUrl = "";
	public String infoN = "";
	public String infoO = "";
	public static GameLoginResp create(){
		return new GameLoginResp();
	}
	
	public String infoA = "";
	public String infoB = "";
	public String infoC = "";
	public String infoD = "";
	public String infoE = "";
	public String infoF = "";
	public String infoG = "";
	/**
	 * MIN_VALUE stands for a missing "h" value and is also what gets saved to preferences in that
	 * case.
	 */
	public int infoH = Integer.MIN_VALUE;
	public String infoAi = "";
	public String infoAj = "";
	public String infoAl = "";
	public String infoAm = "";
	
	public int infoV=0;
	public String infoU="";
	public QqLoginConfigResponse loginModel=new QqLoginConfigResponse();
	/**
	 * Bit field taken from key "w"; a missing key gives 0.
	 */
	private int switchFlags=0;
	
	/**
	 * The three switches start false and parseJson only ever sets them to true, so a second parse
	 * on the same instance cannot turn them off.
	 */
	public boolean yayaSwitch = false;
	public boolean privetixSwitch = false;
	public boolean dealPaySwitch = false;
	public SinaLoginConfigResponse payModel=new SinaLoginConfigResponse();
	public WeixinLoginConfigResponse extraModel=new WeixinLoginConfigResponse();
	public GamInitParameterResponse qrModel = new GamInitParameterResponse();


	public GameLoginResp() {
		
	}
	
	public String yayaType = "";
	public String yayaName = "";
	public String yayaConsumptionType = "";
	
	
	
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public String getShortName() {
		return nameKey;
	}

	public void parseJson(JSONObject json) {
		if(json==null){
			return;
		}
		
		// A missing block leaves every field at its default and touches no shared state.
		JSONObject gl_json = (JSONObject) json.opt(getShortName());
		if(gl_json!=null){
			this.infoA=gl_json.optString(keyA, "").trim();
			this.infoB=gl_json.optString(keyB, "").trim();
			this.infoC=gl_json.optString(keyC, "").trim();
			this.infoD=gl_json.optString(keyD, "").trim();
			
			if(!this.infoD.startsWith("http")){
				this.infoD="";
			}
			this.loginUrl = gl_json.optString(keyM, "").trim();
			this.infoN = gl_json.optString(keyN, "").trim();
			this.infoO = gl_json.optString(keyO, "").trim();
							
			this.infoE=gl_json.optString(keyE, "").trim();
			this.infoF=gl_json.optString(keyF, "").trim();
			this.infoG=gl_json.optString(keyG, "").trim();
			if(!this.infoG.startsWith("http")){
				this.infoG="";
			}
			
			this.infoH=gl_json.optInt(keyH, Integer.MIN_VALUE);
			
			switchFlags=gl_json.optInt(keyW);
			
			// 开关位：4 呀呀，16 爱拍，8 支付渠道
			if(4==(switchFlags&4)){
				this.yayaSwitch = true;
			}
			if(16==(switchFlags&0x10)){
				this.privetixSwitch = true;
			}
			if(8==(switchFlags&8)){
				this.dealPaySwitch = true;
			}
			
			this.infoAi= gl_json.optString(keyAi,"").trim();
			if(!this.infoAi.startsWith("http")){
				this.infoAi="";
			}
			this.infoAj= gl_json.optString(keyAj,"").trim();
			if(!this.infoAj.startsWith("http")){
				this.infoAj="";
			}
			
			this.infoAl = gl_json.optString(keyAl,"").trim();
			
			this.infoAm = gl_json.optString(keyAm,"").trim();

			
			PrefsUtil.putBoolean(LoginApi.appContext, "THIRDSWITCH", "yayaSwitch", this.yayaSwitch);
			PrefsUtil.putBoolean(LoginApi.appContext, "THIRDSWITCH", "privetixSwitch", this.privetixSwitch);
			PrefsUtil.putBoolean(LoginApi.appContext, "THIRDSWITCH", "dealPaySwitch", this.dealPaySwitch);
			this.infoV  = gl_json.optInt(keyV, 0);
			
			// A non-zero "v" sets DevFlags.flag3 to 2 and zero clears it, which changes devEnv for
			// any DevBase created afterwards.
			if(this.infoV!=0){
				DevFlags.flag3 = 2;
			}else{
				DevFlags.flag3 = 0;
			}
			// infoU keeps the raw, untrimmed text and is handed to ChannelUtil.saveExtraParam.
			this.infoU= gl_json.optString(keyU,"");
			
			ChannelUtil.saveExtraParam(LoginApi.appContext,this.infoU);
			
			// Timeouts default to 30 and 180 when the keys are absent. They are static, so the
			// values from the latest reply replace any earlier ones.
			SdkConfig.connectTimeoutSeconds = gl_json.optInt(keyR,30);
			SdkConfig.readTimeoutSeconds = gl_json.optInt(keyT,180);
			
			infoAa= gl_json.optString(keyAa,"");
			this.yayaType= gl_json.optString(keyAb,"");
			ChannelUtil.saveString(LoginApi.appContext, "yayatype", yayaType);
			this.yayaName= gl_json.optString(keyAc,"");
			ChannelUtil.saveString(LoginApi.appContext, "yayaname", yayaName);
			this.yayaConsumptionType= gl_json.optString(keyAd,"");
			ChannelUtil.saveString(LoginApi.appContext, "yayaonsumptiontype", yayaConsumptionType);

			// telecomPaymentIds keeps the raw comma-separated string, and that string is what gets
			// saved below.
			telecomPaymentIds = gl_json.optString(keyS, "");
			Logger.log("canUseTelecomChargePaymentIds=" + telecomPaymentIds);
			if (!"".equals(telecomPaymentIds)) {
				telecomPaymentIds.split(",");

			}
			/**游戏登录渠道相关配置信息*/
			JSONObject gl_login = (JSONObject) gl_json.opt(keyI);
			// A missing "i" block turns off the SdkConfig login flag instead of being parsed.
			if (gl_login != null) {
				loginModel.parseJson(gl_login);
			}else{
				SdkConfig.qqLoginEnabled = false;
			}

			
			JSONObject gl_pay = (JSONObject) gl_json.opt(keyJ);
			if (gl_pay != null) {
				payModel.parseJson(gl_pay);
			}else{
				// A missing pay block or a missing "ak" block clears SdkConfig.sinaLoginEnabled.
				SdkConfig.sinaLoginEnabled = false;
			}
			
			JSONObject gl_switch = (JSONObject) gl_json.opt(GameLoginResp.keyAk);
			if (gl_switch != null) {
				extraModel.parseJson(gl_switch);
			}else{
				SdkConfig.sinaLoginEnabled = false;
			}
			
			//扫码地址
			JSONObject resp_qr = (JSONObject) gl_json.opt(GameLoginResp.keyAq);
			// A missing "aq" block leaves qrModel at its defaults, and its extra field is still
			// saved below.
			if (resp_qr != null) {
				qrModel.parseJson(resp_qr);
			}
			asFlag = gl_json.optString(GameLoginResp.keyAs,"");
			// Only the string "1" enables SdkConfig.enabled, and a numeric 1 also reads as "1".
			// Values such as "true", " 1" or a missing key disable it.
			if(asFlag!=null && asFlag.equals("1")){
				SdkConfig.enabled = true;
			}else{
				SdkConfig.enabled = false;
			}
			
			// Without an app context, the reply is still applied to memory and static config, but
			// nothing is copied to "csdkbaseinfo".
			if (LoginApi.appContext == null) {
				return;
			}
			
			SharedPreferences sbBaseInfo = LoginApi.appContext.getSharedPreferences(
					"csdkbaseinfo", 0);
			
			if (sbBaseInfo != null) {
				Logger.log("-------更新SDKBaseInfo-------");
				// Persists the parsed values under the same one-letter keys the reply uses;
				// commit() writes synchronously.
				SharedPreferences.Editor editor = sbBaseInfo.edit();
				editor.putString(keyA, this.infoA);
				editor.putString(keyB, this.infoB);
				editor.putString(keyC, this.infoC);
				editor.putString(keyD, this.infoD);
				editor.putString(keyE, this.infoE);
				editor.putString(keyF, this.infoF);
				editor.putString(keyG, this.infoG);
				editor.putInt(keyH, this.infoH);
				editor.putString(keyM, this.loginUrl);
				editor.putString(keyN, this.infoN);
				editor.putString(keyO, this.infoO);
				editor.putString(keyS, this.telecomPaymentIds);
				editor.putString(keyAi, this.infoAi);
				editor.putString("wxQRcodeUrl", this.qrModel.extra);

				editor.commit();
			}
		
			
		}
		
		
	}
	
	/**
	 * Holds the raw "as" string from the last parse.
	 */
	private String asFlag = "";
}
