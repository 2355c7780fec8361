/*
 * Stores the current user's profile in a private SharedPreferences file and reads it back through
 * static getters. parseJson takes the "AccountInfo" object from a server reply, whose fields use
 * one-letter keys, and copies them under readable names. buildJson returns null. The getters fall
 * back to "" for missing keys, and clear or remove undo what parseJson wrote.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.LoginApi;

import org.json.JSONObject;

/**
 * 当前登录用户的信息：服务器返回的 "AccountInfo" 块，解析时保存，供各界面读取
 */
public class AccountInfo implements JsonEntity {
	private static final String PREFS = "abc_account_info";
	/**
	 * Order matters: position i corresponds to JSON key 'a'+i, so userId is 'a', token is 'f' and
	 * vipValid is 'i'; inserting a name shifts every later mapping.
	 */
	private static final String[] KEYS = { "userId", "userName", "productId", "productInfo", "channelId", "token",
			"phone", "vipLevel", "vipValid" };

	@Override
	public String getShortName() {
		return "AccountInfo";
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) {
		JSONObject o = json == null ? null : json.optJSONObject(getShortName());
		// Without an application context there is nowhere to store the values, so the block is
		// ignored.
		if (o == null || LoginApi.appContext == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs(LoginApi.appContext).edit();
		for (int i = 0; i < KEYS.length; i++) {
			String key = String.valueOf((char) ('a' + i));
			// Only keys that are present are written, so a partial block leaves older values in
			// place.
			if (o.has(key)) {
				editor.putString(KEYS[i], o.optString(key, ""));
			}
		}
		// commit writes synchronously, so the getters see the new values as soon as parseJson
		// returns.
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, 0);
	}

	static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static String getUserId(Context context) {
		return get(context, "userId");
	}

	/**
	 * Returns Integer.MIN_VALUE when the stored id is empty or not a number, for example when
	 * nothing has been parsed yet.
	 */
	public static int getNumericUserId(Context context) {
		try {
			return Integer.parseInt(getUserId(context));
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	public static String getProductId(Context context) {
		return get(context, "productId");
	}

	public static String getProductInfo(Context context) {
		return get(context, "productInfo");
	}

	public static String getChannelId(Context context) {
		return get(context, "channelId");
	}

	public static String getUserName(Context context) {
		return get(context, "userName");
	}

	/** 当前用户保存在本机账号库中的密码 */
	public static String getPassword(Context context) {
		// Compares each valid local account's name with the stored user name, ignoring case, and
		// returns the password of the first match, or "" if none matches.
		String name = getUserName(context);
		for (Object o : AccountDbHelper.getInstance(context).getValidAccounts()) {
			com.abc.sdk.login.account.AccountInfo row = (com.abc.sdk.login.account.AccountInfo) o;
			if (row.userName.equalsIgnoreCase(name)) {
				return row.userPassword;
			}
		}
		return "";
	}

	public static String getPhone(Context context) {
		return get(context, "phone");
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
