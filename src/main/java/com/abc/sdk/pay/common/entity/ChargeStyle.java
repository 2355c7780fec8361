/*
 * Builds the request for the charge screen from a server id, a role id, an optional amount and
 * remark, and a channel number, all written by buildJson. The class is also Serializable, and
 * parseJson is empty.
 */
package com.abc.sdk.pay.common.entity;

import java.io.Serializable;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面信息请求数据结果
 * 
 */
public class ChargeStyle implements JsonEntity,Serializable
{
	public static final String KEY_A = "a";
	private String serverId;

	public static final String KEY_B = "b";
	private String roleId;

	/**
	 * The constant names do not match the wire keys: KEY_C writes "d", KEY_D writes "e" and KEY_E
	 * writes "f". No field uses "c".
	 */
	public static final String KEY_C = "d";
	private double amount = 0.0;
	

	public static final String KEY_D = "e";
	private String remark = "";

	// 渠道
	private int channel = 0;
	public static final String KEY_E = "f";
	
	@Override
	public JSONObject buildJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put(KEY_A, this.serverId);
			json.put(KEY_B, this.roleId);
			// amount is sent only when positive, so the default 0.0 or a negative value leaves the
			// key out. For example, 6.0 is written and 0.0 is not.
			if(amount > 0){
				json.put(KEY_C, this.amount);
			}
			// A null or empty remark is omitted. The channel below is always written, as 0 when
			// never set.
			if(null!=this.remark&&!"".equals(remark)){
				json.put(KEY_D, this.remark);
			}
			// 渠道
			json.put(KEY_E, this.channel);
			return json;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public String getShortName() {
		return "ChargeStyle";
	}


	/**
	 * @param serverId the serverId to set
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	@Override
	public String toString() {
		return "ChargeStyle [serverId=" + serverId + ", roleId=" + roleId
				+ "]";
	}

	
}
