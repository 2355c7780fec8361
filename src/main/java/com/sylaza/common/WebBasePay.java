/*
 * pay and payCard build their bodies with form and post them through CommHelper.doPost; doGet goes
 * through CommHelper.sendGet.
 */
package com.sylaza.common;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付服务器接口. Orders go as a form: orderid, the caller's slots p0..pN (the app key in slot 2 is
 * never sent: it signs the form and encrypts card data), then "sign" = MD5 of all values and the key.
 * Replies are "code#message" with the codes of CommHelper.GetCodeInfo. Posts go over http: Android's
 * own org.apache.http.conn.ssl classes shadow those that the bundled HttpClient's https needs.
 */
public class WebBasePay {
	private static final String PAY_URL = "http://pay.example/SDK_Pay.aspx";
	private static final String CARD_URL = "http://pay.example/SDK_PayCard.aspx";

	/** GET; "" when the request fails. */
	public static String doGet(String url) {
		return CommHelper.sendGet(url);
	}

	/** 下单: type 1 银联, 2 支付宝, 3 微信, 4 微信2. */
	public static String pay(String orderId, String[] arryinfo, int type) {
		// paytype is added as an extra pair, so it is signed along with the slots.
		return CommHelper.doPost(PAY_URL, form(orderId, arryinfo, "paytype", String.valueOf(type)));
	}

	/** 卡类支付: cardinfo holds the 15 slots, then card number and password, which go DES-encrypted. */
	public static String payCard(String orderId, String[] cardinfo) {
		// The clone keeps the caller's card number and password unencrypted in their own array.
		String[] info = cardinfo.clone();
		try {
			// Slot 2, the app key, is the DES key for both values.
			info[15] = CommHelper.encryptForDES(cardinfo[15], cardinfo[2]);
			info[16] = CommHelper.encryptForDES(cardinfo[16], cardinfo[2]);
		} catch (Exception e) {
			// An encryption failure never posts; it returns a 203 reply in the server's own
			// format.
			return "203#" + CommHelper.GetCodeInfo(203);
		}
		return CommHelper.doPost(CARD_URL, form(orderId, info));
	}

	/** The signed form of an order, with extra name/value pairs before the sign. */
	public static List<NameValuePair> form(String orderId, String[] arryinfo, String... extra) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orderid", orderId));
		for (int i = 0; i < arryinfo.length; i++) {
			// Only slot 2 is skipped; every other slot goes out as p<index>.
			if (i != 2) {
				params.add(new BasicNameValuePair("p" + i, arryinfo[i]));
			}
		}
		// Extras are read in name/value pairs; an odd trailing item is ignored.
		for (int i = 0; i + 1 < extra.length; i += 2) {
			params.add(new BasicNameValuePair(extra[i], extra[i + 1]));
		}
		StringBuilder text = new StringBuilder();
		for (NameValuePair param : params) {
			// Values are joined in send order with no separators, then the key is appended. For
			// example, orderid "A", p0 "x", p1 "y", paytype "2" and key k give MD5("Axy2" + k).
			text.append(param.getValue());
		}
		params.add(new BasicNameValuePair("sign", CommHelper.encodeByMD5(text + arryinfo[2])));
		return params;
	}
}
