/*
 * Maps the short keys a, b, c and d to number, content, delay type and delay seconds, in both
 * directions. sent is a plain flag for callers and is not serialized.
 */
package com.abc.sdk.pay.sms.entity;

import com.abc.sdk.common.entity.JsonEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条要发送的短信指令：号码、内容，发送后的等待方式（delayType）与秒数
 */
public class SmsCommand implements JsonEntity {
	public boolean sent;
	private String number;
	private String content;
	private int delayType;
	private int delaySeconds;

	@Override
	public void parseJson(JSONObject json) {
		// Missing string keys become empty strings and missing ints become 0, so a parsed
		// command's number and content are never null.
		number = json.optString("a", "");
		content = json.optString("b", "");
		delayType = json.optInt("c");
		delaySeconds = json.optInt("d");
	}

	@Override
	public JSONObject buildJson() {
		try {
			return new JSONObject().put("a", number).put("b", content).put("c", delayType).put("d", delaySeconds);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public String getShortName() {
		return "SmsCommand";
	}

	public String getNumber() {
		return number;
	}

	public String getContent() {
		return content;
	}

	public int getDelayType() {
		return delayType;
	}

	public int getDelaySeconds() {
		return delaySeconds;
	}
}
