/*
 * Reads the default display's density and pixel size once in the constructor and serializes them
 * as "a", "b" and "c" under the short name "DevExt". parseJson is empty, so instances are only
 * sent.
 */
package com.abc.sdk.common.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DevExt implements JsonEntity {

	private final String shortName="DevExt";
	private final String keyDensityDpi="a";//密度
	private final String keyScreenWidth="b";//屏幕宽度
	private final String keyScreenHeight="c";//屏幕高度
	
	public int densityDpi=0;
	public int screenWidth=0;
	public int screenHeight=0;
	
	
	public DevExt(Context context){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics reports the area available to the app, which can exclude system decorations,
		// so width and height may be smaller than the physical panel. The values also follow the
		// current orientation.
		wm.getDefaultDisplay().getMetrics(dm);
		this.densityDpi=dm.densityDpi;
		this.screenWidth=dm.widthPixels;
		this.screenHeight=dm.heightPixels;
		
	}
	
	
	public JSONObject buildJson() {
		try {
			JSONObject json=new JSONObject();
			json.put(keyDensityDpi, this.densityDpi);
			json.put(keyScreenWidth, this.screenWidth);
			json.put(keyScreenHeight, this.screenHeight);
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getShortName() {
		return shortName;
	}

	public void parseJson(JSONObject json) {

	}

}
