/*
 * Stateless, process-wide singleton. request performs one blocking POST, so callers must run it
 * off the main thread. Every failure, whether an exception, a non-200 status or a failed decrypt,
 * is logged where possible and turned into a null return rather than thrown.
 */
package com.abc.sdk.common.util;

import android.content.Context;

import com.abc.sdk.common.request.RequestType;
import com.abc.sdk.common.request.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 向 SDK 服务器发送请求：POST 请求体到 RequestType 的地址，返回应答文本，失败时返回 null。
 * secure 为 true 时走安全地址，请求体与应答以 AesCipher 加密。
 */
public class HttpRequester {
	private static HttpRequester instance;

	private HttpRequester() {
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized HttpRequester getInstance(Context context) {
		if (instance == null) {
			instance = new HttpRequester();
		}
		return instance;
	}

	public String request(RequestType type, boolean secure, String body) {
		HttpURLConnection conn = null;
		try {
			// A null body throws here and is caught below, so the result is null.
			byte[] data = body.getBytes(StandardCharsets.UTF_8);
			if (secure) {
				data = AesCipher.encrypt(data);
			}
			conn = (HttpURLConnection) new URL(secure ? type.getSecureUrl() : type.getUrl()).openConnection();
			// Timeouts are configured in seconds and converted to milliseconds; 15, for example,
			// becomes 15000.
			conn.setConnectTimeout(SdkConfig.connectTimeoutSeconds * 1000);
			conn.setReadTimeout(SdkConfig.readTimeoutSeconds * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", secure ? "application/octet-stream" : "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200, other 2xx codes included, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.log("request " + type + " HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			// A secure reply is decrypted, and a failed decrypt (null) makes the whole request
			// return null.
			byte[] text = secure ? AesCipher.decrypt(reply.toByteArray()) : reply.toByteArray();
			return text == null ? null : new String(text, StandardCharsets.UTF_8);
		} catch (Exception e) {
			Logger.log("request " + type + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null returns.
				conn.disconnect();
			}
		}
	}
}
