/*
 * Holds the SMS order in both directions. The setters fill channel and sending details, which
 * buildJson writes under keys a to k, with commands as a nested array of SmsCommand JSON.
 * parseJson reads back only the order number (h) and the command list (k), leaving every other
 * field as it was.
 */
package com.abc.sdk.pay.sms.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信订单：发给服务器的通道与发送情况，服务器回的订单号与短信指令
 */
public class SmsOrderResponse implements JsonEntity {
	private String number;
	private int mode;
	private String content;
	private String extraA;
	private String extraB;
	private int sendCount;
	private int cmdType;
	private String orderNo = "";
	private double price;
	private int channelType;
	private SmsCommand[] commands;

	@Override
	public String getShortName() {
		return "SmsOrder";
	}

	@Override
	public JSONObject buildJson() {
		try {
			JSONArray cmds = new JSONArray();
			// A null commands array is written as an empty array under k.
			for (int i = 0; commands != null && i < commands.length; i++) {
				cmds.put(commands[i].buildJson());
			}
			return new JSONObject().put("a", number).put("b", mode).put("c", content).put("d", extraA)
					.put("e", extraB).put("f", sendCount).put("g", cmdType).put("h", orderNo).put("i", price)
					.put("j", channelType).put("k", cmds);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {
		// A missing h sets orderNo to an empty string.
		orderNo = json.optString("h", "");
		JSONArray cmds = json.optJSONArray("k");
		// Without a k array, the previous commands are kept, which may be null, so callers of
		// getCommands must handle null.
		if (cmds != null) {
			// The array is sized to the JSON list; for example, three entries give three
			// SmsCommand objects in the same order.
			commands = new SmsCommand[cmds.length()];
			for (int i = 0; i < cmds.length(); i++) {
				commands[i] = new SmsCommand();
				commands[i].parseJson(cmds.optJSONObject(i));
			}
		}
	}

	public SmsCommand[] getCommands() {
		return commands;
	}

	public void setCommands(SmsCommand[] commands) {
		this.commands = commands;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtraA(String extraA) {
		this.extraA = extraA;
	}

	public void setExtraB(String extraB) {
		this.extraB = extraB;
	}

	public void setSendCount(int sendCount) {
		this.sendCount = sendCount;
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
}
