/*
 * Pulls the text between "resultStatus={" and the next "}" out of the reply.
 */
package com.abc.sdk.pay.result;

import com.abc.sdk.common.util.StringUtil;

/**
 * 支付宝的应答文本 "resultStatus={..};memo={..};result={..}"，取出 resultStatus
 */
class BaseSmsView {
	String resultStatus = "";

	BaseSmsView(String text) {
		String value = StringUtil.extractValue(text, "resultStatus={", "}");
		// A missing marker leaves resultStatus as an empty string, never null.
		resultStatus = value == null ? "" : value;
	}
}
