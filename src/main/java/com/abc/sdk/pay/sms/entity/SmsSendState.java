/*
 * Parses one SMS charge point from keys a to k. The public counters (sendCount, curStep,
 * successCount, finished) track its sending progress and are changed by the code that sends.
 * parseChannels turns a whole server reply into an array of these. The class only parses:
 * buildJson returns null.
 */
package com.abc.sdk.pay.sms.entity;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.entity.JsonEntity;
import com.abc.sdk.common.util.JsonUtil;

import org.json.JSONObject;

/**
 * 短信计费点（服务器 GET_SMS_CHANNELINFO 的 "SmsChannels" 数组的一项）与它的发送进度
 */
public class SmsSendState implements JsonEntity {
	/**
	 * SmsSender increments this on every send call, before the send is attempted.
	 */
	public int sendCount;
	public int curStep;
	public int successCount;
	public boolean finished;

	private double price;
	private String number;
	private String content;
	private int mode;
	private int cmdType;
	private int noticeType;
	private String infoText;
	private String extraA;
	private String extraB;
	private int channelType;
	private String orderNo;

	/** 服务器应答里的计费点；应答失败时为 null */
	public static SmsSendState[] parseChannels(String text) {
		BaseResult base = JsonUtil.fromJson(BaseResult.class, text);
		// A failed parse and a non-zero code both give null, so callers cannot tell an error reply
		// from a malformed one.
		if (base == null || base.code != 0) {
			return null;
		}
		try {
			// SmsChannels is read as a string and parsed separately. A missing key passes an empty
			// string to parseArray, and any exception becomes null.
			return JsonUtil.parseArray(SmsSendState.class, new JSONObject(text).optString("SmsChannels"));
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void parseJson(JSONObject json) {
		// Missing keys default to 0 or empty strings; the price defaults to 0.0.
		price = json.optDouble("a", 0);
		number = json.optString("b", "");
		content = json.optString("c", "");
		mode = json.optInt("d");
		cmdType = json.optInt("e");
		noticeType = json.optInt("f");
		infoText = json.optString("g", "");
		extraA = json.optString("h", "");
		extraB = json.optString("i", "");
		channelType = json.optInt("j");
		orderNo = json.optString("k", "");
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public String getShortName() {
		return "SmsChannel";
	}

	public double getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMode() {
		return mode;
	}

	public int getCmdType() {
		return cmdType;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public String getInfoText() {
		return infoText;
	}

	public String getExtraA() {
		return extraA;
	}

	public String getExtraB() {
		return extraB;
	}

	public int getChannelType() {
		return channelType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public int getSendCount() {
		return sendCount;
	}

	@Override
	public String toString() {
		// The text leaves out content, order number, notice fields and extras.
		return "SmsSendState(price=" + price + ", number=" + number + ", mode=" + mode + ", cmdType=" + cmdType + ")";
	}
}
