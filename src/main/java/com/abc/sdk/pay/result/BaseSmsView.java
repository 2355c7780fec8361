package com.abc.sdk.pay.result;

/**
 * 支付宝的应答文本 "resultStatus={..};memo={..};result={..}"，取出 resultStatus
 */
class BaseSmsView {
	String resultStatus = "";

	BaseSmsView(String text) {
		for (String part : text.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}
}
