/*
 * Static helpers for permission and telephony lookups, the app's PROJECT_ID meta-data, an MD5
 * digest, channel settings in the "abc_channel" preferences file, customer-service info and a
 * global click throttle. The telephony and meta-data reads catch every exception and return "", so
 * callers get "" both when data is missing and when access fails.
 */
package com.abc.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.KefuInfo;
import com.abc.sdk.common.image.cache.DiskImageCache;

/**
 * 渠道与设备参数，渠道设置存在 "abc_channel"
 */
public class ChannelUtil {
	public static final String PREFS = "abc_channel";
	/** 自动（快速）登录开关的键，账号中心的开关写入 */
	public static final String KEY_AUTO_LOGIN = "autoLogin";
	private static long lastClickTime = 0;

	public static boolean hasPermission(Context context, String permission) {
		// Checks the calling process or this app itself, so it also answers for the app's own
		// manifest permissions.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImsi(Context context) {
		try {
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, gives ""; the platform itself may still return null.
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	/** 应用 meta-data "PROJECT_ID"，没有时为 "" */
	public static String getProjectId(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object id = meta == null ? null : meta.get("PROJECT_ID");
			// toString covers meta-data values the platform parses as numbers; a numeric id, for
			// example, comes back as an Integer.
			return id == null ? "" : id.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** MD5 十六进制 */
	public static String digest(String text) {
		// Delegates to DiskImageCache.hashKey on a throwaway instance, so the digest has the same
		// format as the cache's keys.
		return new DiskImageCache().hashKey(text);
	}

	public static boolean isAutoLogin(Context context) {
		// Reads the flag through PrefsUtil from this class's preferences file.
		return PrefsUtil.getBoolean(context, PREFS, KEY_AUTO_LOGIN);
	}

	public static KefuInfo getKefuInfo(Context context) {
		KefuInfo info = new KefuInfo();
		// Both values come from the server config in DeviceUtil's file and are "" when absent.
		info.phone = DeviceUtil.getServicePhone(context);
		info.wxUrl = DeviceUtil.getBbsPage14Url(context);
		return info;
	}

	/** 旧版 SDK 的账号文件；本版本没有旧文件，返回 null */
	public static Pair<String, String> readOldAccount(Context context) {
		return null;
	}

	public static void saveExtraParam(Context context, String value) {
		saveString(context, "extraParam", value);
	}

	public static void saveString(Context context, String key, String value) {
		// A null context is ignored rather than causing an exception.
		if (context != null) {
			PrefsUtil.putString(context, PREFS, key, value);
		}
	}

	/** 防止连续点击：距上次允许的点击不足 1 秒时返回 false */
	public static synchronized boolean allowClick() {
		long now = System.currentTimeMillis();
		// Example: calls at t, t+400 ms and t+1200 ms return true, false and true, because only
		// allowed clicks update lastClickTime; the static lock makes the check and the update
		// atomic across threads.
		if (now - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
