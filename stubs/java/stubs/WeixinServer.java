/*
 * Stand-in for WeChat's sign-in server (OAuth, https://api.weixin.qq.com on port 443), not part of
 * the app. It knows the apps a test or run adds (appid and secret) and the one-time codes that the
 * WeChat app would get when a user agrees to sign in (authorize); GET /sns/oauth2/access_token
 * trades such a code, with the app's appid and secret, for an access token and the user's openid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WeixinServer {
	private static final String HOST = "api.weixin.qq.com";
	private static final int PORT = 443;

	private static final Map<String, String> apps = new HashMap<>();
	private static final Map<String, String[]> codes = new HashMap<>();

	private WeixinServer() {
	}

	public static synchronized void start() throws Exception {
		apps.clear();
		codes.clear();
		StubServer.register(HOST, PORT, WeixinServer::serve);
	}

	public static synchronized void stop() {
		StubServer.unregister(HOST, PORT);
	}

	public static synchronized void addApp(String appId, String secret) {
		apps.put(appId, secret);
	}

	/** The code the WeChat app hands to app {@code appId} when user {@code openid} agrees to sign in. */
	public static synchronized String authorize(String appId, String openid) {
		String code = UUID.randomUUID().toString().replace("-", "");
		codes.put(code, new String[] { appId, openid });
		return code;
	}

	private static synchronized JSONObject accessToken(Map<String, String> q) throws JSONException {
		String appId = q.get("appid");
		if (!apps.containsKey(appId)) {
			return error(40013, "invalid appid");
		}
		if (!apps.get(appId).equals(q.get("secret"))) {
			return error(40125, "invalid appsecret");
		}
		// A code here never expires. WeChat's codes lapse after about five minutes.
		String[] grant = codes.remove(q.get("code"));
		if (grant == null || !grant[0].equals(appId) || !"authorization_code".equals(q.get("grant_type"))) {
			return error(40029, "invalid code");
		}
		return new JSONObject().put("access_token", UUID.randomUUID().toString()).put("expires_in", 7200)
				.put("refresh_token", UUID.randomUUID().toString()).put("openid", grant[1])
				.put("scope", "snsapi_userinfo");
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return new JSONObject().put("errcode", code).put("errmsg", message);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		// Only this path is served. The /sns/userinfo and /sns/oauth2/refresh_token paths that
		// WeChat also serves give 404 here, so the refresh_token issued below can never be used.
		if (!"/sns/oauth2/access_token".equals(exchange.getRequestURI().getPath())) {
			StubServer.reply(exchange, 404, "text/plain", "not found");
			return;
		}
		try {
			JSONObject answer = accessToken(StubServer.form(exchange.getRequestURI().getRawQuery()));
			StubServer.reply(exchange, 200, "application/json", answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
