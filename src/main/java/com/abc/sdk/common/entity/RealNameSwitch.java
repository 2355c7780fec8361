/*
 * Carries the real-name settings (level, push mode, force mode and extra text) between a server
 * reply, the "ABCRealNameSwitch" preferences file and Android parcels. parseJson fills the fields
 * from a reply, saveAll and loadAll copy them to and from preferences, and writeToParcel and the
 * Parcel constructor must keep the same field order. The single-game flag lives only in
 * preferences and is never held in a field.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.abc.sdk.common.util.PrefsUtil;

import org.json.JSONObject;

/**
 * 实名制开关
 */
public class RealNameSwitch implements Parcelable,JsonEntity{

	public static final Parcelable.Creator<RealNameSwitch> CREATOR = new RealNameSwitchCreator();
	
	private static final String PREF_NAME = "ABCRealNameSwitch";//实名制开关保存的SharedPreferences文件
	private static final String KEY_LEVEL_CODE = "a";//实名制级别键值
	private static final String KEY_PUSH_MODE="b";//弹出模式键值
	private static final String KEY_FORCE_MODE="c";//强制模式键值
	private static final String KEY_EXTRA = "d";//扩展字段键值
	private static final String KEY_SINGLE_GAME = "singlegame";//是否单机游戏
	private final String shortName = null;
	private int levelCode = 0;	
	private int pushMode =  0;
	private int forceMode = 0;
	private String extra = null;
	
	public RealNameSwitch() {}
	
	public RealNameSwitch(int level, int pushMode, int forceMode, String extra) {
		this.levelCode = level;
		this.pushMode = pushMode;
		this.forceMode = forceMode;
		this.extra = extra;
	}

	/**
	 * Reads in the order writeToParcel writes, three ints and then the string; changing one side
	 * without the other misreads the parcel.
	 */
	public RealNameSwitch(Parcel source) {
		this.levelCode = source.readInt();
		this.pushMode = source.readInt();
		this.forceMode = source.readInt();
		this.extra = source.readString();
	}
	
	/**
	 * 设置是否单机模式游戏
	 * @param isSingleGame
	 */
	public static void saveSingleGame(Context context,boolean isSingleGame){
		PrefsUtil.putBoolean(context, PREF_NAME,KEY_SINGLE_GAME, isSingleGame);
	}

	/**
	 * 清除保存的所有相关设置
	 * @param context
	 */
	public static void clearAll(Context context) {
		// Resets the saved values to 0, false and an empty extra. A later loadAll then gives
		// pushMode 0, not its fallback of 1, because only a MIN_VALUE read triggers the fallback.
		PrefsUtil.putInt(context, PREF_NAME,KEY_LEVEL_CODE, 0);
		PrefsUtil.putInt(context, PREF_NAME,KEY_PUSH_MODE,0);
		PrefsUtil.putInt(context, PREF_NAME,KEY_FORCE_MODE, 0);
		PrefsUtil.putBoolean(context, PREF_NAME,KEY_SINGLE_GAME, false);
		PrefsUtil.putString(context, PREF_NAME,KEY_EXTRA,"");
		
	}

	/**
	 * 获取实名制级别
	 * @return
	 */
	public RealNameLevel getLevel(){
		// Level codes other than 1 or 2 read as NOT_NEED.
		return RealNameLevel.fromValue(levelCode);
	}
	
	public boolean isSingleGame(Context context){
		return PrefsUtil.getBoolean(context, PREF_NAME,KEY_SINGLE_GAME);
	}
	/**
	 * 是否为弹出模式
	 * @return
	 */
	public boolean hasPushMode(){
		// Only the value 1 counts; for example, 2 is not push mode.
		return (1==pushMode);
	};
	
	@Override
	public JSONObject buildJson() {
		return null;
	}
	
	/**
	 * 保存所有成员到SharedPreferences
	 * @param context
	 */
	public void saveAll(Context context){
		// Does not write the single-game flag, which only saveSingleGame and clearAll change.
		PrefsUtil.putInt(context, PREF_NAME, KEY_LEVEL_CODE, this.levelCode);
		PrefsUtil.putInt(context, PREF_NAME, KEY_PUSH_MODE, this.pushMode);
		PrefsUtil.putInt(context, PREF_NAME, KEY_FORCE_MODE, this.forceMode);
		PrefsUtil.putString(context, PREF_NAME, KEY_EXTRA, this.extra);
	}
	
	/**
	 * 是否为强制模式
	 * @return
	 */
	public boolean hasForceMode(){
		return (1==forceMode);
	}
	
	/**
	 * 获取扩展字段
	 * @return
	 */
	public String getExtra(){
		return this.extra;
	}
	
	/**
	 * 从SharedPreferences读取信息
	 * 
	 * @param context
	 */
	public void loadAll(Context context) {
		// A read of Integer.MIN_VALUE is replaced by fallbacks of 0, 1 and 0. The push-mode
		// fallback of 1 differs from the 0 used by parseJson and the no-argument constructor.
		this.levelCode = PrefsUtil.getInt(context, PREF_NAME, KEY_LEVEL_CODE);
		if (this.levelCode == Integer.MIN_VALUE) {
			this.levelCode = 0;
		}
		
		this.pushMode = PrefsUtil.getInt(context, PREF_NAME, KEY_PUSH_MODE);
		if (this.pushMode == Integer.MIN_VALUE) {
			this.pushMode = 1;
		}
		
		this.forceMode = PrefsUtil.getInt(context, PREF_NAME, KEY_FORCE_MODE);
		if (this.forceMode == Integer.MIN_VALUE) {
			this.forceMode = 0;
		}
		
		this.extra = PrefsUtil.getString(context, PREF_NAME, KEY_EXTRA);
	}

	public int describeContents() {
		return 0;
	}
	
	/**
	 * 设置默认值，扩展字段从SharedPreferences读取
	 * @param context 
	 */
	public void setDefaults(Context context) {
		
		// These defaults differ from loadAll's fallbacks: level 1 (NOT_MUST), push mode 0 and
		// force mode 1. Only extra is taken from storage.
		this.levelCode = 1;
		this.pushMode = 0;
		this.forceMode = 1;
		this.extra = PrefsUtil.getString(context, PREF_NAME, KEY_EXTRA);
	}

	public String getShortName() {
		return this.shortName;
	}

	public void parseJson(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			// Missing keys fall back to 0, so a reply without "b" turns push mode off, unlike
			// loadAll's fallback of 1. A missing "d" leaves extra null.
			this.levelCode = json.optInt(KEY_LEVEL_CODE, 0);
			this.pushMode = json.optInt(KEY_PUSH_MODE, 0);
			this.forceMode = json.optInt(KEY_FORCE_MODE, 0);
			this.extra = json.optString(KEY_EXTRA, null);
		} catch (Exception e) {}
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(levelCode);
		dest.writeInt(pushMode);
		dest.writeInt(forceMode);
		dest.writeString(extra);
	}

}
