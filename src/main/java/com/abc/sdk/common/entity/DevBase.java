/*
 * Gathers a snapshot of device, SIM, app and network details once in the constructor and
 * serializes it with buildJson under one-letter keys, with the short name "DevBase". Most string
 * fields are normalized so that a missing value becomes an empty string rather than null. The
 * READ_PHONE_STATE permission decides whether IMEI, current IMSI, SIM serial and phone type are
 * read at all. refreshImsi is the only method that changes a field after construction, and
 * parseJson does nothing, so this object is sent but never filled from a reply.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.abc.sdk.common.util.ChannelUtil;
import com.abc.sdk.common.util.NetworkUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基本信息，静态
 */
public class DevBase implements JsonEntity {
	private final String shortName = "DevBase";
	/**
	 * The wire keys are single letters in order, with "m" skipped; the server side has to use the
	 * same letters.
	 */
	private final String keyImsi = "a";//sim卡信息
	private final String keyImei = "b";//imei
	private final String keyGameVerName = "c";//游戏版本
	private final String keyGameVerCode = "d";//游戏版本号
	private final String keyNetwork = "e";// 网络
	private final String keyProjectId = "f";//项目ID
	private final String keyPackageName = "g";//包名
	private final String keySdkVersion = "h";//sdk版本
	private final String keyDeviceParams = "i";//设备参数
	private final String keyCurrentImsi = "j";//当前imsi
	private final String keyIccId = "k";//iccId
	private final String keyMac = "l";//本机的mac地址
	private final String keyPhoneModel = "n";//手机型号
	private final String keyOs = "o";//操作系统版本
	private final String keyDevEnv="p";//设备环境标志
	private final String keyGameName="q";//游戏名称
	private final String keyLocale="r";//语言本地化字段
	private final String  keyHasPhoneRadio="s";//是否带有手机功能
	
	private String imsiValue;//sim卡信息
	private String imeiValue;//imei
	private String gameName;//游戏名称
	private String gameVerName;//游戏版本
	private int gameVerCode;//游戏版本号
	private String packageName;//包名
	private String networkInfo;// 网络
	private String projectId;//项目ID
	private int sdkVersion;//sdk版本
	private String deviceParams;//由mac和imei生成的设备参数
	private String currentImsi;//当前imsi
	private String phoneModel;//手机型号
	private String os;//操作系统版本
	private String mac;//本机的mac地址
	private String iccId;
	private int devEnv;
	private String locale;
	private int hasPhoneRadio =Integer.MIN_VALUE;//是否带有手机功能
	
	public DevBase(Context context){
		// Without the permission, the identifiers stay empty and hasPhoneRadio is reported as 1
		// instead of being probed.
		if (ChannelUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
			this.currentImsi = ChannelUtil.getImsi(context);
			if (this.currentImsi == null || this.currentImsi.equals("")) {
				this.currentImsi = "";
			}
			this.imeiValue = ChannelUtil.getImei(context);
			if (this.imeiValue == null || this.imeiValue.equals("")) {
				this.imeiValue = "";
			}
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM serial may come back null; it is normalized after the permission branch, at
			// the empty check below.
			iccId = telephonyManager.getSimSerialNumber();
			// hasPhoneRadio becomes 0 when the telephony manager reports no phone radio and 1
			// otherwise, so its MIN_VALUE initializer is overwritten on both branches.
			if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
				hasPhoneRadio =0;
			}else{
				hasPhoneRadio =1;
			}
		
		} else {
			this.currentImsi = "";
			this.imeiValue = "";
			this.iccId = "";
			hasPhoneRadio =1;
		}
		
		// imsiValue is read outside the permission check, so it is fetched even when currentImsi
		// was left empty; both values come from ChannelUtil.getImsi.
		this.imsiValue = ChannelUtil.getImsi(context);
		if (this.imsiValue == null || this.imsiValue.equals("")) {
			this.imsiValue = "";
		}
		
		if (this.iccId == null || this.iccId.equals("")) {
			this.iccId = "";
		}

		this.packageName = context.getPackageName();
		if (this.packageName == null || this.packageName.equals("")) {
			this.packageName = "";
		}

	
		// Copied once from DeviceUtil.sdkVersion, so later changes to that static are not seen by
		// this instance.
		this.sdkVersion =  DeviceUtil.sdkVersion;

		PackageManager manager = context.getPackageManager();
		// If a NameNotFoundException occurs, all three app fields fall back to empty names and
		// version code 0.
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			this.gameVerName = info.versionName;
			this.gameVerCode = info.versionCode;
			this.gameName=(String)manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
			this.gameVerName = "";
			this.gameVerCode = 0;
			this.gameName="";
		}
		
		if (this.gameVerName == null || "".equals(this.gameVerName)) {
			this.gameVerName = "";
		}

		// networkInfo becomes "unknown" when no type is returned and gets a "wifi_" prefix on
		// Wi-Fi; for example, a type "X" becomes "wifi_X".
		this.networkInfo = NetworkUtil.getNetworkType(context);
		if (this.networkInfo == null) {
			this.networkInfo = "unknown";
		} else {
			if (NetworkUtil.isWifi(context)) {
				this.networkInfo = "wifi_" + this.networkInfo;
			}
		}

		// trim() here requires getProjectId to return a non-null string.
		this.projectId = ChannelUtil.getProjectId(context).trim();

		this.phoneModel = android.os.Build.MODEL;
		if (this.phoneModel == null || "".equals(this.phoneModel)) {
			this.phoneModel = "";
		}
		this.os = android.os.Build.VERSION.RELEASE;
		// Prefixes the release name; for example, "10" becomes "Android_10".
		this.os = "Android_" + this.os;

		WifiManager wifiMgr = (WifiManager) (context
				.getSystemService(Context.WIFI_SERVICE));
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// This needs the Wi-Fi manager and its connection info to be non-null. An unavailable MAC
		// is stored as an empty string.
		this.mac = wifiInfo.getMacAddress();
		if (this.mac == null || "".equals(this.mac)) {
			this.mac = "";
		}
		// deviceParams is the ChannelUtil.digest of the MAC followed by the IMEI; for example, MAC
		// "m" and IMEI "i" digest the string "mi". With no MAC it is empty.
		if (this.mac != null && !"".equals(this.mac)) {
			if (this.imeiValue != null || !"".equals(this.imeiValue)) {
				String tmp_mac = this.mac + this.imeiValue;
				this.deviceParams = ChannelUtil.digest(tmp_mac);
			} else {
				this.deviceParams = "";
			}
		}else{
			this.deviceParams="";
		}

		// The locale string is upper-cased with Locale.CHINA rules, so en_US gives "EN_US". If
		// that is empty, the default locale's language and country are joined with "_" and
		// upper-cased in the same way.
		this.locale = context.getResources().getConfiguration().locale.toString().toUpperCase(Locale.CHINA);
		if (this.locale == null || "".equals(this.locale)) {
			this.locale =(Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry()).toUpperCase(Locale.CHINA);
			}
		if (this.locale == null || "".equals(this.locale)) {
			this.locale = "";
			}
		
		// devEnv is the OR of the DevFlags values at this moment. Flag changes made later, such as
		// GameLoginResp rewriting flag3, only show up in DevBase objects built afterwards.
		this.devEnv = DevFlags.getCombinedFlags();

	}
	
	/**
	 * 刷新IMSI
	 * 
	 * @param context
	 */
	public void refreshImsi(Context context) {
		// Re-reads the IMSI only and leaves currentImsi as it was captured at construction; a null
		// or empty result becomes "".
		this.imsiValue = ChannelUtil.getImsi(context);
		if (this.imsiValue == null || this.imsiValue.equals("")) {
			this.imsiValue = "";
		}
	}

	/**
	 * Writes every field under its key. Any JSONException yields null instead of a partial object.
	 */
	public JSONObject buildJson() {
		try {
			JSONObject json = new JSONObject();
					
			json.put(keyImsi, this.imsiValue);
			json.put(keyImei, this.imeiValue);
			json.put(keyGameVerName, this.gameVerName);
			json.put(keyGameVerCode, this.gameVerCode);
			json.put(keyNetwork, this.networkInfo);
			json.put(keyProjectId, this.projectId);
			json.put(keyPackageName, this.packageName);
			json.put(keySdkVersion, this.sdkVersion);
			json.put(keyDeviceParams, this.deviceParams);
			json.put(keyCurrentImsi, this.currentImsi);//当前IMSI
			json.put(keyIccId, this.iccId);
			json.put(keyMac, this.mac);
			json.put(keyPhoneModel, this.phoneModel);
			json.put(keyOs, this.os);
			json.put(keyDevEnv, this.devEnv);
			json.put(keyGameName, gameName);//游戏名称
			json.put(keyLocale, locale);//本地化
			json.put(keyHasPhoneRadio, hasPhoneRadio);//是否带有手机功能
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

	@Override
	public String toString() {
		return "DevBase [imsi=" + this.imsiValue + ", imei="
				+ this.imeiValue + ", gameVerName=" + this.gameVerName
				+ ", gameVerCode=" + this.gameVerCode + ", networkInfo="
				+ this.networkInfo + ", projectId=" + this.projectId
				+ ", packageName=" + this.packageName + ",gameName"
				+ this.gameName + ", sdkVersion=" + this.sdkVersion
				+ ", deviceParams=" + this.deviceParams + ", currentImsi="
				+ this.currentImsi + ", iccId=" + this.iccId + ", mac="
				+ this.mac + ", phoneMod=" + this.phoneModel + ", os="
				+ this.os + ",devEnv=" +this.devEnv+",hasPhoneRadio="+ hasPhoneRadio+"]";
	}

}
