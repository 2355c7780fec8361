/*
 * Describes one payment method from the server's payment list. parseJson fills the id, name, help
 * text, type, fee code and extra string, and reads an app id and app name with empty-string
 * fallbacks. It then turns each object in array "i" into an OrderParams and adds it to the public
 * telecomPays list.
 */
package com.abc.sdk.pay.common.entity;

import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentItem implements JsonEntity
{
	private final String keyA = "a";
	private int paymentId;

	private final String keyB = "b";
	private String paymentName;

	private final String keyC = "c";
	private String helpInfo;
	private final String keyD = "d";
	private int type;
	private final String keyE = "e";
	private String feeCode;

	private final String keyH = "h";
	private String extra;
	
	
	private final String keyI = "i";
	private JSONArray telecomPayArray = null;
	/**
	 * A raw list holding OrderParams. It is never cleared, so parsing the same item twice appends
	 * a second copy of every entry.
	 */
	public ArrayList telecomPays = new ArrayList();
	
	private final String keyJ = "j";
	private String appId = "";//微信appId
	private final String keyK = "k";
	private String appName = "";//微信appName

	public PaymentItem()
	{
	}
	
	
	
	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	@Override
	public JSONObject buildJson()
	{
		return null;
	}

	@Override
	public void parseJson(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			paymentId = json.isNull(keyA) ? 0 : json.getInt(keyA);
			paymentName = json.isNull(keyB) ? null : json.getString(keyB);
			helpInfo = json.isNull(keyC) ? null : json.getString(keyC);
			type = json.isNull(keyD) ? 0 : json.getInt(keyD);
			feeCode = json.isNull(keyE) ? null : json.getString(keyE);
			extra = json.isNull(keyH) ? null : json.getString(keyH);
			
			// 获取从服务器返回过来的appId
			appId = json.optString(keyJ, "");
			appName = json.optString(keyK, "");
			
			// For paymentId 22, the received appId is logged.
			if(paymentId == 22){
				Logger.log("获取支付列表时 - WeiXin PAY - appid="+appId);
			}
			
			telecomPayArray = json.optJSONArray(keyI);
			// optJSONArray returns null when "i" is missing or is not an array, so the loop runs
			// only for a non-empty array.
			if((telecomPayArray!=null)&&(telecomPayArray.length()>0)){
				int length = telecomPayArray.length();
				for(int i = 0; i < length; i++){
					OrderParams param = new OrderParams();
					// getJSONObject throws a JSONException for an element that is not an object.
					// The loop then stops, and the entries added so far stay in telecomPays.
					param.parseJson(telecomPayArray.getJSONObject(i));
					telecomPays.add(param);
					Logger.log(paymentId+"-"+paymentName, param.toString());
				}
				
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getShortName()
	{
		return "chargeLists";
	}

	public int getPaymentId()
	{
		return paymentId;
	}

	public int getPayType()
	{
		return paymentId;
	}

	public String getPaymentName()
	{
		return paymentName;
	}

	public String getHelpInfo()
	{
		return helpInfo;
	}

	public int getType()
	{
		return type;
	}

	public String getFeeCode()
	{
		return feeCode;
	}

	public String getExtra()
	{
		return extra;
	}

	public String toString()
	{
		return "(paymentId=" + paymentId + ", paymentName=" + paymentName + ", helpInfo=" + helpInfo + 
				", type=" + type + ", feeCode=" + feeCode + ",telecomPays=" + telecomPays.toString() +")";
	}
}
