/*
 * Static accessors over a single SharedPreferences file, "csdkbaseinfo", which holds both the
 * server config written by GameLoginResp and this class's own login memory. A few getters read
 * AccountInfo's file, SdkConfig or the telephony service instead. String getters return "" for
 * missing values, and every write uses commit, so it reaches disk before the call returns.
 */
package com.abc.sdk.common.entity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.login.account.LoginApi;

/**
 * 设备与 SDK 配置信息。配置由 GameLoginResp 存入 "csdkbaseinfo"：a 客服电话，b 客服QQ，c QQ群，d 客服地址，
 * e 商城标题，f 用户协议地址，g 论坛地址，h 账号类型，m 用户中心地址，n 游戏专区地址，o 商城地址，ai 活动地址，
 * wxQRcodeUrl 微信客服地址；本类的登录记录也存在同一文件。
 */
public class DeviceUtil {
	public static String version = SdkConfig.sdkVersion;
	/**
	 * Parsed once at class load; a non-numeric SdkConfig.sdkVersion makes class initialisation
	 * fail with a NumberFormatException.
	 */
	public static int sdkVersion = Integer.parseInt(SdkConfig.sdkVersion);
	public static String runInfo = "";
	public static int accountCount = 0;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("csdkbaseinfo", 0);
	}

	private static String get(Context context, String key) {
		String value = prefs(context).getString(key, "");
		// Turns a null result into "", so callers never get null from the string getters.
		return value == null ? "" : value;
	}

	private static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// Each put opens its own editor and commits at once, one write per call.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getServicePhone(Context context) {
		return get(context, GameLoginResp.keyA);
	}

	public static String getServiceQq(Context context) {
		return get(context, GameLoginResp.keyB);
	}

	public static String getQqGroup(Context context) {
		return get(context, GameLoginResp.keyC);
	}

	public static String getServiceUrl(Context context) {
		return get(context, GameLoginResp.keyD);
	}

	public static String getStoreTitle(Context context) {
		return get(context, GameLoginResp.keyE);
	}

	public static String getTermsUrl(Context context) {
		return get(context, GameLoginResp.keyF);
	}

	public static String getBbsPage5Url(Context context) {
		return get(context, GameLoginResp.keyG);
	}

	public static int getAccountType(Context context) {
		// Integer.MIN_VALUE means no account type has been stored.
		return getInt(context, GameLoginResp.keyH, Integer.MIN_VALUE);
	}

	public static String getUserCenterUrl(Context context) {
		return get(context, GameLoginResp.keyM);
	}

	public static String getGameZoneUrl(Context context) {
		return get(context, GameLoginResp.keyN);
	}

	public static String getMessageUrl(Context context) {
		// Keys without a GameLoginResp constant are only read by this class; a missing entry gives
		// "".
		return get(context, "SDK_EXT_MESSAGE_URL");
	}

	public static int getUnreadMessageCount(Context context) {
		// Returns 0 unread when the key is absent.
		return getInt(context, "SDK_EXT_MESSAAGE_IS_NOT_READ", 0);
	}

	public static String getBbsPage14Url(Context context) {
		// Reads wxQRcodeUrl; ChannelUtil.getKefuInfo exposes the same value as KefuInfo.wxUrl.
		return get(context, "wxQRcodeUrl");
	}

	public static String getStoreUrl(Context context) {
		return get(context, GameLoginResp.keyO);
	}

	public static String getActivityUrl(Context context) {
		return get(context, GameLoginResp.keyAi);
	}

	public static String getBeanCounterUrl(Context context) {
		return get(context, "beanCounterUrl");
	}

	public static String getShareAppId(Context context) {
		// Comes from the compiled SdkConfig value rather than from preferences.
		return SdkConfig.weixinAppId;
	}

	public static int getVipLevel(Context context) {
		try {
			// Reads AccountInfo's file, not this one, and returns MIN_VALUE when vipLevel is
			// missing or not an integer.
			return Integer.parseInt(AccountInfo.get(context, "vipLevel"));
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	public static String getVipMessage(Context context) {
		// Also read from AccountInfo's file; returns "" when absent.
		return AccountInfo.get(context, "vipValid");
	}

	public static void saveLoginType(Context context, int type) {
		putInt(context, "loginType", type);
	}

	public static int getLastLoginType(Context context) {
		// Returns 0 when no login type has been saved.
		return getInt(context, "loginType", 0);
	}

	/** 手机验证码登录（类型 11）的手机号与验证码 */
	public static void saveAccount(Context context, String phone, String verifyCode) {
		// Phone and code are committed one after the other as two separate writes.
		putString(context, "lastPhone", phone);
		putString(context, "lastVerifyCode", verifyCode);
	}

	public static String getLastPhone(Context context) {
		return get(context, "lastPhone");
	}

	public static String getLastVerifyCode(Context context) {
		return get(context, "lastVerifyCode");
	}

	public static void saveUserName(Context context, String userName) {
		putString(context, "lastAccount", userName);
	}

	public static String getLastAccount(Context context) {
		return get(context, "lastAccount");
	}

	public static String getSavedPhone(Context context) {
		return get(context, "savedPhone");
	}

	public static void setSavedPhone(Context context, String phone) {
		putString(context, "savedPhone", phone);
	}

	public static void setLoggedIn(Context context, boolean loggedIn) {
		prefs(context).edit().putBoolean("loggedIn", loggedIn).commit();
	}

	/** 服务器下发的提示开关（BindMobileTips） */
	public static void setBindMobileTips(Context context, boolean show) {
		// A null context is ignored here; the other writers would throw a NullPointerException on
		// it.
		if (context != null) {
			prefs(context).edit().putBoolean("bindMobileTips", show).commit();
		}
	}

	public static boolean isRealNameTipEnabled(Context context) {
		// Reads the flag written by setBindMobileTips and returns false when it was never written.
		return prefs(context).getBoolean("bindMobileTips", false);
	}

	public static void reset(Context context) {
		// Clears only the logged-in flag; config values and the last account and phone entries
		// stay.
		setLoggedIn(context, false);
	}

	public static String getOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when no telephony service is available; otherwise returns the SIM operator
		// name reported by the platform.
		return tm == null ? null : tm.getSimOperatorName();
	}

	public static String getSimInfo(Context context) {
		return getOperatorName(context);
	}

	public static void initDeviceInfo(Context context) {
		// Calls LoginApi.getInstance only for its side effect; the returned instance is discarded.
		LoginApi.getInstance(context);
	}

	public static void setSecureFlag(Activity activity, boolean secure) {
		if (secure) {
			// FLAG_SECURE keeps the window's content out of screenshots and non-secure displays;
			// passing false removes it again.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}
}
