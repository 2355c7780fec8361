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
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class AbcServer {
	public static final String HOST = "lo.sdkservice-cn.example";
	private static final String SECURE_HOST = "c.sdkservice-cn.example";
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
	private static synchronized void reset() throws Exception {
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
		loginPages();
		centre();
		AbcBilling.install();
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
	private static void loggedIn(JSONObject reply, Account account) throws Exception {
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
			account = phoneAccount(name); // the code stays valid for the phone's code logins until a new one is issued
		} else {
			account = accounts.get(name.toLowerCase());
			int type = req.optInt("c");
			// Accounts made by a QQ / WeChat or phone-code sign-in have no password to give.
			if (account == null || !account.password.equals(req.optString("b"))
					|| account.password.isEmpty() && type != 2 && type != 8) {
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

	// ---- login pages: third-party and code-login accounts, activation, real name ----
	// A login answer asks for activation (ExtraInfo a=1) while the account waits for it, and asks
	// a code-login account without a password to set one (ExtraInfo c=1); ACTIVE_ACTION takes a
	// code a test added, for the account signed in on the request's session.

	private static final Set<String> inactive = new HashSet<>();
	private static final Set<String> activationCodes = new HashSet<>();
	/** The account's logins ask for an activation code until one is accepted. */
	public static synchronized void requireActivation(String name) {
		inactive.add(name.toLowerCase());
	}

	/** A code ACTIVE_ACTION accepts once. */
	public static synchronized void addActivationCode(String code) {
		activationCodes.add(code);
	}

	private static void loginPages() {
		inactive.clear();
		activationCodes.clear();
		Handler login = handlers.get(3);
		Handler register = handlers.get(4);
		Handler modify = handlers.get(7);
		on(3, (body, reply) -> {
			JSONObject req = body.getJSONObject("UserLogin");
			String name = req.optString("a");
			int type = req.optInt("c");
			if ((type == 2 || type == 8) && !name.isEmpty() && account(name) == null) {
				addAccount(name, "");
			}
			login.handle(body, reply);
			JSONObject info = reply.optJSONObject("AccountInfo");
			if (info == null) {
				return;
			}
			Account account = account(info.getString("b"));
			JSONObject extra = reply.getJSONObject("ExtraInfo");
			extra.put("a", inactive.contains(account.name.toLowerCase()) ? 1 : 0);
			extra.put("c", type == 11 && account.password.isEmpty() ? 1 : 0);
		});
		// UserReg {a name (by phone: the phone), b password, c SMS code, e kind: 1 phone, 2 name}
		on(4, (body, reply) -> {
			JSONObject req = body.getJSONObject("UserReg");
			String phone = req.optString("a");
			boolean byPhone = req.optInt("e") == 1;
			if (byPhone && !req.optString("c").equals(codes.remove(phone))) {
				fail(reply, 2, "验证码错误");
				return;
			}
			register.handle(body, reply);
			if (byPhone && reply.has("AccountInfo")) {
				account(phone).phone = phone;
			}
		});
		// A code-login account sets its first password with its phone number as the old one.
		on(7, (body, reply) -> {
			JSONObject req = body.getJSONObject("UpdatePwd");
			Account account = account(req.optString("a"));
			if (account != null && account.password.isEmpty() && !account.phone.isEmpty()
					&& account.phone.equals(req.optString("b"))) {
				req.put("b", "");
			}
			modify.handle(body, reply);
		});
		// Activate {a code}
		on(68, (body, reply) -> {
			if (!activationCodes.remove(body.getJSONObject("Activate").optString("a"))) {
				fail(reply, 1, "激活码无效");
				return;
			}
			String name = sessionAccount(body);
			if (name != null) {
				inactive.remove(name.toLowerCase());
			}
		});
		// RealName {a phone, b SMS code, c name, d ID card}: the status sent back is the age the ID gives.
		on(70, (body, reply) -> {
			JSONObject req = body.getJSONObject("RealName");
			String phone = req.optString("a");
			String id = req.optString("d");
			if (phone.isEmpty() || !req.optString("b").equals(codes.get(phone))) {
				fail(reply, 2, "验证码错误");
				return;
			}
			int age;
			try {
				if (!req.optString("c").matches("[\\p{IsHan}A-Za-z·]{2,20}") || !id.matches("\\d{17}[\\dXx]")) {
					throw new IllegalArgumentException();
				}
				age = java.time.Period.between(java.time.LocalDate.parse(id.substring(6, 14),
						java.time.format.DateTimeFormatter.BASIC_ISO_DATE), java.time.LocalDate.now()).getYears();
			} catch (RuntimeException e) {
				fail(reply, 3, "姓名或身份证号不正确");
				return;
			}
			codes.remove(phone);
			reply.put("UserRealNameDetailResp", new JSONObject().put("a", age));
		});
	}

	// ---- account centre: phone binding, pay records, account captcha, the centre's web pages ----

	/** An order as GET_PAYDEAL lists it; {@code time} is "yyyy-MM-dd HH:mm:ss". */
	private static final class Order {
		public final String account;
		public final String name;
		public final String amount;
		public final String time;

		Order(String account, String name, String amount, String time) {
			this.account = account;
			this.name = name;
			this.amount = amount;
			this.time = time;
		}
	}

	private static final List<Order> orders = new ArrayList<>();
	/** Session id (DevRun.a, issued by GAME_LOGIN) to the name of the account that signed in on it. */
	private static final Map<String, String> sessions = new HashMap<>();

	/** The URL of a page this stand-in serves, e.g. page("bbs"). */
	public static String page(String name) {
		return "http://" + HOST + ":" + PORT + "/page/" + name;
	}

	/** Adds an order of account {@code account} (its name) that GET_PAYDEAL then lists. */
	public static synchronized void addOrder(String account, String name, String amount, String time) {
		orders.add(new Order(account, name, amount, time));
	}

	/** The name of the account signed in on the session a request body carries, or null. */
	public static synchronized String sessionAccount(JSONObject body) {
		JSONObject run = body.optJSONObject("DevRun");
		return run == null ? null : sessions.get(run.optString("a"));
	}

	private static void centre() throws Exception {
		orders.clear();
		sessions.clear();
		config.put("c", "300000000").put("d", page("service")).put("e", "积分商城").put("g", page("bbs")).put("h", 1)
				.put("m", page("usercenter")).put("n", page("gamezone")).put("o", page("store"))
				.put("ai", page("activity")).put("w", 8 | 16)
				.put("aq", new JSONObject().put("a", token()).put("b", token()).put("c", page("wxservice")));
		for (int code : new int[] { 3, 4, 5 }) {
			Handler login = handlers.get(code);
			on(code, (body, reply) -> {
				login.handle(body, reply);
				JSONObject info = reply.optJSONObject("AccountInfo");
				JSONObject run = body.optJSONObject("DevRun");
				if (info != null && run != null) {
					sessions.put(run.optString("a"), info.optString("b"));
				}
			});
		}
		on(8, AbcServer::bindPhone);
		on(65, AbcServer::accountCaptcha);
		on(69, AbcServer::payDeal);
	}

	/** BindInfo {a account, b phone, c code issued for the phone, d 1 bind / 2 unbind}. */
	private static void bindPhone(JSONObject body, JSONObject reply) throws Exception {
		JSONObject req = body.getJSONObject("BindInfo");
		Account account = accounts.get(req.optString("a").toLowerCase());
		String phone = req.optString("b");
		String code = codes.get(phone);
		boolean bind = req.optInt("d") == 1;
		if (account == null) {
			fail(reply, 1, "账号不存在");
		} else if (code == null || !code.equals(req.optString("c"))) {
			fail(reply, 2, "验证码错误");
		} else if (!bind && !phone.equals(account.phone)) {
			fail(reply, 5, "账号未绑定该手机");
		} else {
			codes.remove(phone);
			account.phone = bind ? phone : "";
			reply.put("AccountInfo", new JSONObject().put("a", account.userId).put("b", account.name)
					.put("g", account.phone));
		}
	}

	/** ChargeDetail {a page from 1, b orders a page, c month yyyyMM}: the session account's orders, newest first. */
	private static void payDeal(JSONObject body, JSONObject reply) throws Exception {
		JSONObject req = body.getJSONObject("ChargeDetail");
		String account = sessionAccount(body);
		String month = String.valueOf(req.optInt("c"));
		List<Order> found = new ArrayList<>();
		for (Order o : orders) {
			if (o.account.equalsIgnoreCase(String.valueOf(account)) && o.time.replace("-", "").startsWith(month)) {
				found.add(o);
			}
		}
		found.sort((x, y) -> y.time.compareTo(x.time));
		int size = Math.max(1, req.optInt("b", 6));
		int page = Math.max(1, req.optInt("a", 1));
		org.json.JSONArray items = new org.json.JSONArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
			Order o = found.get(i);
			items.put(new JSONObject().put("a", o.name).put("b", o.amount).put("c", o.time));
		}
		reply.put("ChargeDetailResp", new JSONObject().put("a", page).put("b", (found.size() + size - 1) / size)
				.put("c", items.toString()));
	}

	/** A four-digit captcha drawn as seven-segment digits, sent as a base64 PNG. */
	private static void accountCaptcha(JSONObject body, JSONObject reply) throws Exception {
		String code = String.valueOf(1000 + random.nextInt(9000));
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] bars = { { 1, 0, 8, 2 }, { 9, 1, 2, 8 }, { 9, 10, 2, 8 }, { 1, 18, 8, 2 }, { 0, 10, 2, 8 }, { 0, 1, 2, 8 }, { 1, 9, 8, 2 } };
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(56, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 56, 24);
		g.setColor(java.awt.Color.BLACK);
		for (int d = 0; d < 4; d++) {
			for (int b = 0; b < 7; b++) {
				if ((segments[code.charAt(d) - '0'] >> b & 1) != 0) {
					g.fillRect(3 + d * 13 + bars[b][0], 2 + bars[b][1], bars[b][2], bars[b][3]);
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", png);
		reply.put("LoginVerifyCode", new JSONObject().put("a", java.util.Base64.getEncoder().encodeToString(png.toByteArray())));
	}

	/** GET /page/<name>[/more]: a plain page with a call link to the service phone and a link one page deeper. */
	private static void page(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		String phone;
		synchronized (AbcServer.class) {
			phone = config.optString("a");
		}
		StubServer.reply(exchange, 200, "text/html", "<html><body><h1>" + path + "</h1><a href=\"tel:"
				+ phone + "\">" + phone + "</a> <a href=\"" + path + "/more\">more</a></body></html>");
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
		if (exchange.getRequestURI().getPath().startsWith("/page/")) {
			page(exchange);
			return;
		}
		if (exchange.getRequestURI().getPath().startsWith("/pay/")) {
			AbcBilling.page(exchange);
			return;
		}
		boolean secure = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith(SECURE_HOST);
		byte[] in = exchange.getRequestBody().readAllBytes();
		byte[] data = secure ? AesCipher.decrypt(in) : in;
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
