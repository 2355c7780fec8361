/*
 * Stand-in for the ABC SDK's server (sign-in, config and billing service), not part of the app.
 * Plain http on port 5000 for lo.sdkservice-cn.example (requests) and c.sdkservice-cn.example
 * (secure requests, whose body and reply are AES-encrypted with the app's AesCipher). It reads
 * the request code r and the JSON body the app sends ({"DevBase":{..},"<Block>":{a,b,..}}) and
 * answers {"Result":{"a":code,"b":message}, <blocks>} computed from what it keeps in memory:
 * accounts, issued verify codes, the config GAME_LOGIN returns, and every request received.
 * Each request code has a handler in a map; later parts add theirs with on(code, handler).
 */
package stubs;

import com.abc.sdk.common.util.AesCipher;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AbcServer {
	public static final String HOST = "lo.sdkservice-cn.example";
	public static final String SECURE_HOST = "c.sdkservice-cn.example";
	public static final int PORT = 5000;

	/** Answers one request: reads the body, adds blocks to the reply (Result is 0 unless fail() is called). */
	public interface Handler {
		void handle(JSONObject body, JSONObject reply) throws Exception;
	}

	public static final class Account {
		public final String userId;
		public final String name;
		public String password;
		public String phone = "";
		public String token = "";

		Account(String userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
		}
	}

	private static final Map<Integer, Handler> handlers = new HashMap<>();
	private static final Map<Integer, List<JSONObject>> requests = new HashMap<>();
	private static final Map<String, Account> accounts = new HashMap<>();
	private static final Map<String, String> codes = new HashMap<>();
	private static final Random random = new Random();
	private static JSONObject config;
	private static int nextId;

	private AbcServer() {
	}

	public static synchronized void start() throws Exception {
		reset();
		StubServer.register(HOST, PORT, AbcServer::serve);
		StubServer.register(SECURE_HOST, PORT, AbcServer::serve);
	}

	public static synchronized void stop() {
		StubServer.unregister(HOST, PORT);
		StubServer.unregister(SECURE_HOST, PORT);
	}

	/** Forgets accounts, codes and requests; back to the default config and handlers. */
	public static synchronized void reset() throws Exception {
		handlers.clear();
		requests.clear();
		accounts.clear();
		codes.clear();
		nextId = 10001;
		config = new JSONObject().put("a", "4008000000").put("b", "800000000");
		on(1, AbcServer::gameLogin);
		on(2, (body, reply) -> reply.put("GenerateAccountResp", new JSONObject().put("a", freeName())));
		on(3, AbcServer::userLogin);
		on(4, AbcServer::userRegister);
		on(5, AbcServer::oneKeyGame);
		on(6, AbcServer::verifyCode);
		on(7, AbcServer::modifyPassword);
		on(12, (body, reply) -> { });
		on(66, (body, reply) -> { });
		on(67, (body, reply) -> { });
	}

	// ---- hooks for tests and later parts ----

	/** Adds or replaces the handler of request code {@code code}. */
	public static synchronized void on(int code, Handler handler) {
		handlers.put(code, handler);
	}

	/** Sets the "GameLoginResp" block GAME_LOGIN answers with (keys as GameLoginResp reads them). */
	public static synchronized void setConfig(JSONObject gameLoginResp) {
		config = gameLoginResp;
	}

	public static synchronized Account addAccount(String name, String password) {
		Account account = new Account(String.valueOf(nextId++), name, password);
		accounts.put(name.toLowerCase(), account);
		return account;
	}

	public static synchronized Account account(String name) {
		return accounts.get(name.toLowerCase());
	}

	/** The code last issued for {@code phone}, or null. */
	public static synchronized String issuedCode(String phone) {
		return codes.get(phone);
	}

	/** The bodies received with request code {@code code}, oldest first. */
	public static synchronized List<JSONObject> requests(int code) {
		return new ArrayList<>(requests.getOrDefault(code, new ArrayList<>()));
	}

	public static void fail(JSONObject reply, int code, String message) throws Exception {
		reply.put("Result", new JSONObject().put("a", code).put("b", message));
	}

	/** Adds the blocks a successful login carries: AccountInfo and ExtraInfo. */
	public static void loggedIn(JSONObject reply, Account account) throws Exception {
		account.token = token();
		reply.put("AccountInfo", new JSONObject().put("a", account.userId).put("b", account.name)
				.put("f", account.token).put("g", account.phone));
		reply.put("ExtraInfo", new JSONObject().put("a", 0).put("b", 0).put("c", 0));
	}

	// ---- the request codes ----

	private static void gameLogin(JSONObject body, JSONObject reply) throws Exception {
		JSONObject resp = new JSONObject(config.toString());
		if (!resp.has("aq")) {
			resp.put("aq", new JSONObject().put("a", token()).put("b", token()));
		}
		reply.put("GameLoginResp", resp);
	}

	/** UserLogin {a name (type 11: phone), b password, c type, d code}. */
	private static void userLogin(JSONObject body, JSONObject reply) throws Exception {
		JSONObject req = body.getJSONObject("UserLogin");
		String name = req.optString("a");
		Account account;
		if (req.optInt("c") == 11) {
			String code = codes.get(name);
			if (code == null || !code.equals(req.optString("d"))) {
				fail(reply, 2, "验证码错误");
				return;
			}
			codes.remove(name);
			account = phoneAccount(name);
		} else {
			account = accounts.get(name.toLowerCase());
			if (account == null || !account.password.equals(req.optString("b"))) {
				fail(reply, 1, "账号或密码错误");
				return;
			}
		}
		loggedIn(reply, account);
		reply.put("UserLoginResp", new JSONObject().put("a", account.token)
				.put("b", System.currentTimeMillis()).put("c", token()));
	}

	/** UserReg {a name, b password, c, d, e flag}. */
	private static void userRegister(JSONObject body, JSONObject reply) throws Exception {
		JSONObject req = body.getJSONObject("UserReg");
		String name = req.optString("a");
		if (name.isEmpty() || req.optString("b").isEmpty()) {
			fail(reply, 1, "账号和密码不能为空");
		} else if (accounts.containsKey(name.toLowerCase())) {
			fail(reply, 3, "账号已存在");
		} else {
			Account account = addAccount(name, req.optString("b"));
			loggedIn(reply, account);
			reply.put("UserRegResp", new JSONObject().put("a", account.token)
					.put("b", System.currentTimeMillis()).put("c", token()));
		}
	}

	private static void oneKeyGame(JSONObject body, JSONObject reply) throws Exception {
		Account account = addAccount(freeName(), String.valueOf(100000 + random.nextInt(900000)));
		loggedIn(reply, account);
		reply.put("OneKeyGameResp", new JSONObject().put("a", account.name).put("b", account.password)
				.put("c", account.token).put("d", System.currentTimeMillis()).put("e", token()));
	}

	/** VerifyCode {a account, b phone, c purpose}: issues a six-digit code for the phone. */
	private static void verifyCode(JSONObject body, JSONObject reply) throws Exception {
		String phone = body.getJSONObject("VerifyCode").optString("b");
		if (!phone.matches("[0-9]{5,}")) {
			fail(reply, 4, "手机号格式不正确");
			return;
		}
		codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
	}

	/** UpdatePwd {a name, b old password, c new password, d, e}. */
	private static void modifyPassword(JSONObject body, JSONObject reply) throws Exception {
		JSONObject req = body.getJSONObject("UpdatePwd");
		Account account = accounts.get(req.optString("a").toLowerCase());
		if (account == null || !account.password.equals(req.optString("b"))) {
			fail(reply, 1, "原密码错误");
			return;
		}
		account.password = req.optString("c");
		reply.put("AccountInfo", new JSONObject().put("a", account.userId).put("b", account.name));
	}

	// ---- plumbing ----

	private static Account phoneAccount(String phone) {
		for (Account a : accounts.values()) {
			if (phone.equals(a.phone)) {
				return a;
			}
		}
		Account account = addAccount(phone, "");
		account.phone = phone;
		return account;
	}

	private static String freeName() {
		String name;
		do {
			name = "abc" + (100000 + random.nextInt(900000));
		} while (accounts.containsKey(name));
		return name;
	}

	private static String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private static void serve(HttpExchange exchange) throws java.io.IOException {
		boolean secure = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith(SECURE_HOST);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		byte[] data = secure ? AesCipher.decrypt(out.toByteArray()) : out.toByteArray();
		String code = StubServer.form(exchange.getRequestURI().getRawQuery()).get("r");
		JSONObject reply = new JSONObject();
		try {
			JSONObject body = new JSONObject(new String(data, StandardCharsets.UTF_8));
			int r = Integer.parseInt(code);
			Handler handler;
			synchronized (AbcServer.class) {
				requests.computeIfAbsent(r, k -> new ArrayList<>()).add(body);
				handler = handlers.get(r);
			}
			fail(reply, 0, "");
			if (handler == null) {
				fail(reply, -1, "unsupported request r=" + code);
			} else {
				synchronized (AbcServer.class) {
					handler.handle(body, reply);
				}
			}
		} catch (Exception e) {
			StubServer.reply(exchange, 400, "text/plain", "bad request: " + e);
			return;
		}
		byte[] text = reply.toString().getBytes(StandardCharsets.UTF_8);
		byte[] bytes = secure ? AesCipher.encrypt(text) : text;
		exchange.getResponseHeaders().set("Content-Type", secure ? "application/octet-stream" : "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream o = exchange.getResponseBody()) {
			o.write(bytes);
		}
	}
}
