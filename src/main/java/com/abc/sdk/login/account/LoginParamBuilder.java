/*
 * Builds request bodies. build always starts with fresh DevBase, DevExt and DevRun blocks for the
 * held context. It then adds each given block under its getShortName key, with buildJson output as
 * the value. The build methods differ only in which entity they pass, and several pass none and
 * send the device blocks alone. block makes an inline entity for requests without a class of their
 * own. One instance is kept and replaced whenever a different Context arrives.
 */
package com.abc.sdk.login.account;

import android.content.Context;

import com.abc.sdk.common.entity.DevBase;
import com.abc.sdk.common.entity.DevExt;
import com.abc.sdk.common.entity.DevRun;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.login.request.ActivateRequest;
import com.abc.sdk.login.request.AdSplashPicRequest;
import com.abc.sdk.login.request.BindInfoRequest;
import com.abc.sdk.login.request.ChargeDetailRequest;
import com.abc.sdk.login.request.GameLoginRequest;
import com.abc.sdk.login.request.RealNameRequest;
import com.abc.sdk.login.request.UpdatePwdRequest;
import com.abc.sdk.login.request.UserRegRequest;
import com.abc.sdk.login.request.VerifyCodeRequest;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装请求体：{ "DevBase":{..}, "DevExt":{..}, "DevRun":{..}, 各请求块名:{..} }
 */
public class LoginParamBuilder {
	private static LoginParamBuilder instance;
	private final Context context;

	private LoginParamBuilder(Context context) {
		this.context = context;
	}

	public static synchronized LoginParamBuilder getInstance(Context context) {
		// Contexts are compared by identity, so any other Context object replaces the instance and
		// bodies are built with the last caller's context.
		if (instance == null || instance.context != context) {
			instance = new LoginParamBuilder(context);
		}
		return instance;
	}

	/** 设备信息块加上给出的请求块（null 略过） */
	JSONObject build(JsonEntity... blocks) {
		JSONObject json = new JSONObject();
		try {
			// Device blocks are built anew on every call, so current device and run state goes
			// into each body.
			for (JsonEntity e : new JsonEntity[] { new DevBase(context), new DevExt(context), new DevRun() }) {
				json.put(e.getShortName(), e.buildJson());
			}
			for (JsonEntity e : blocks) {
				if (e != null) {
					// A later block with the same short name as an earlier one replaces it,
					// because put overwrites the key.
					json.put(e.getShortName(), e.buildJson());
				}
			}
		} catch (JSONException e) {
			// A JSONException is only printed: blocks added before it stay, and the partial object
			// is still returned.
			e.printStackTrace();
		}
		return json;
	}

	/** 没有请求类的块：值依次放在键 a、b、c… */
	static JsonEntity block(final String name, final Object... values) {
		return new JsonEntity() {
			public String getShortName() {
				return name;
			}

			public JSONObject buildJson() {
				JSONObject json = new JSONObject();
				try {
					for (int i = 0; i < values.length; i++) {
						// Keys follow position: ("UserLogin", "u", "p", 11, "1") yields
						// {"a":"u","b":"p","c":11,"d":"1"}. A null value leaves its key out, since
						// JSONObject.put with null removes the key.
						json.put(String.valueOf((char) ('a' + i)), values[i]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json;
			}

			// Does nothing: these blocks are only sent, never parsed.
			public void parseJson(JSONObject json) {
			}
		};
	}

	public JSONObject buildGameLogin(GameLoginRequest request) {
		return build(request);
	}

	/**
	 * No request block: the body carries device information only.
	 */
	public JSONObject buildValidUser() {
		return build();
	}

	public JSONObject buildActivate(ActivateRequest request) {
		return build(request);
	}

	public JSONObject buildSplashPic(String gameId, String sdkVersion) {
		return build(new AdSplashPicRequest(gameId, sdkVersion));
	}

	public JSONObject buildBindUnbind(String userName, String phone, String verifyCode, int type) {
		return build(new BindInfoRequest(userName, phone, verifyCode, type));
	}

	/** "UserLogin"：a 账号（类型 11 为手机号），b 密码，c 登录类型，d 验证码 */
	public JSONObject buildUserLogin(String loginName, String password, int loginType, String verifyCode) {
		return build(block("UserLogin", loginName, password, loginType, verifyCode));
	}

	public JSONObject buildRealName(RealNameRequest request) {
		return build(request);
	}

	public JSONObject buildUserRegister(String userName, String password, String verifyCode, String certNum,
			int regType) {
		return build(new UserRegRequest(userName, password, verifyCode, certNum, regType));
	}

	public JSONObject buildVerifyCode(String account, String phone, int type) {
		return build(new VerifyCodeRequest(account, phone, type));
	}

	public JSONObject buildWxEwmResult(ChargeResult result) {
		return build(result);
	}

	public JSONObject buildChargeDetail(ChargeDetailRequest request) {
		return build(request);
	}

	public JSONObject buildGeneratedAccount() {
		return build();
	}

	public JSONObject buildModifyPassword(String userName, String oldPassword, String newPassword, String verifyCode,
			int updateType) {
		return build(new UpdatePwdRequest(userName, oldPassword, newPassword, verifyCode, updateType));
	}

	public JSONObject buildRecordUserRole(PayRequest request) {
		return build(request);
	}

	public JSONObject buildOneKeyGame() {
		return build();
	}

	public JSONObject buildAccountVerifyCode() {
		return build();
	}

	public JSONObject buildClickRegBtn() {
		return build();
	}
}
