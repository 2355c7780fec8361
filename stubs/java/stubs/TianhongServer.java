/*
 * Stand-in for the tianhong pay server (billing, not served), behind the host setting:
 * https://pay.example (channel switches, game-card catalogue, the Alipay and H5 WeChat cashier pages
 * of an order), http://pay.example (orders, card pay,
 * UnionPay trade numbers, H5 WeChat orders) and the channel icons of http://images.example (the
 * plain placeholders in stubs/images). It keeps merchants, orders, cards and games in memory, as the
 * tests set them, and checks each order's sign with the merchant's app key. It pays nothing: an order
 * stays as it was placed; a card pays only as a test gave it, once.
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class TianhongServer {
	private static final Map<String, String> merchants = new ConcurrentHashMap<>();
	private static final Map<String, String> channels = Collections.synchronizedMap(new LinkedHashMap<>());
	private static final Map<String, String> cards = new ConcurrentHashMap<>();
	private static final List<String[]> games = new CopyOnWriteArrayList<>();
	private static final AtomicLong tradeNumbers = new AtomicLong(100000000000L);
	/** Orders by the caller's order number (slot p7): the form received, plus "tn" or "prepayid" issued. */
	public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

	private TianhongServer() {
	}

	public static void start() throws Exception {
		merchants.clear();
		cards.clear();
		games.clear();
		orders.clear();
		for (String code : new String[] { "alipaycode", "upmpcode", "wxcode", "h5wxcode", "thcode", "gamecode", "wx2code" }) {
			channels.put(code, code.substring(0, code.length() - 4));
		}
		StubServer.register("pay.example", 443, TianhongServer::https);
		StubServer.register("pay.example", 80, TianhongServer::http);
		StubServer.register("images.example", 80, TianhongServer::images);
	}

	public static void stop() {
		StubServer.unregister("pay.example", 443);
		StubServer.unregister("pay.example", 80);
		StubServer.unregister("images.example", 80);
	}

	/** For tests: a merchant (corp id) and the app key its orders are signed with. */
	public static void merchant(String corpId, String appKey) {
		merchants.put(corpId, appKey);
	}

	/** For tests: a channel switch GetProducts answers, e.g. ("wxcode", "false") turns WeChat off. */
	public static void channel(String code, String value) {
		channels.put(code, value);
	}

	/** For tests: a game of the card catalogue, its code and face values. */
	public static void game(String name, String code, String... prices) {
		String[] game = new String[prices.length + 2];
		game[0] = name;
		game[1] = code;
		System.arraycopy(prices, 0, game, 2, prices.length);
		games.add(game);
	}

	/** For tests: a prepaid card the server accepts (once). */
	public static void card(String number, String password) {
		cards.put(number, password);
	}

	private static void https(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
		if (path.equals("/GetProducts_Android.aspx")) {
			text(exchange, merchants.containsKey(query.get("corpid"))
					? new Gson().toJson(Collections.singletonMap("wycode", channels)) : "");
		} else if (path.equals("/GetGameInfo_Android.aspx")) {
			text(exchange, games.isEmpty() ? "400#产品维护中" : "200#ok#" + new Gson().toJson(catalogue()));
		} else if (path.equals("/AliPay/Cashier.aspx") || path.equals("/H5Pay/Cashier.aspx")) {
			cashier(exchange, path.startsWith("/AliPay") ? "支付宝" : "微信", String.valueOf(query.get("orderid")));
		} else {
			StubServer.reply(exchange, 404, "text/plain", path);
		}
	}

	private static void http(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/SDK_Pay.aspx")) {
			text(exchange, pay(StubServer.form(StubServer.body(exchange))));
		} else if (path.equals("/SDK_PayCard.aspx")) {
			text(exchange, payCard(StubServer.form(StubServer.body(exchange))));
		} else if (path.equals("/UpmpApp_Pay/examples/purchase.aspx")) {
			Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
			Map<String, String> order = orders.get(String.valueOf(query.get("orderid")));
			if (order == null || !"1".equals(order.get("paytype")) || !order.get("p8").equals(query.get("money"))) {
				text(exchange, "respCode:404<br>orderid:" + query.get("orderid"));
				return;
			}
			order.put("tn", String.valueOf(tradeNumbers.incrementAndGet()));
			text(exchange, "orderid:" + query.get("orderid") + "<br>tn:" + order.get("tn"));
		} else if (path.equals("/DoSubmit/Pay_WX_WTB.aspx")) {
			Map<String, String> form = StubServer.form(StubServer.body(exchange));
			String refusal = refusal(form);
			if (refusal != null) {
				text(exchange, refusal.substring(0, 3));
				return;
			}
			orders.put(form.get("p7"), form);
			text(exchange, "https://pay.example/H5Pay/Cashier.aspx?orderid=" + form.get("orderid"));
		} else {
			StubServer.reply(exchange, 404, "text/plain", path);
		}
	}

	private static void images(HttpExchange exchange) throws IOException {
		File file = new File("stubs/images", new File(exchange.getRequestURI().getPath()).getName());
		if (!exchange.getRequestURI().getPath().startsWith("/Images/AndroidSDK/") || !file.isFile()) {
			StubServer.reply(exchange, 404, "text/plain", "no image");
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A channel's cashier page for the order of that orderid: order, product and amount; it pays nothing. */
	private static void cashier(HttpExchange exchange, String channel, String orderId) throws IOException {
		for (Map<String, String> order : orders.values()) {
			if (orderId.equals(order.get("orderid"))) {
				StubServer.reply(exchange, 200, "text/html", "<html><body><h1>" + channel + "收银台</h1><p>订单号: "
						+ orderId + "</p><p>商品: " + order.get("p13") + "</p><p>金额: " + order.get("p8") + " 元</p></body></html>");
				return;
			}
		}
		StubServer.reply(exchange, 404, "text/html", "<html><body><h1>订单不存在</h1><p>" + orderId + "</p></body></html>");
	}

	private static void text(HttpExchange exchange, String text) throws IOException {
		StubServer.reply(exchange, 200, "text/plain", text);
	}

	/** Element 0 holds "GameName"; element i the face values "i" of game i; the last also "GameCode". */
	private static List<Map<String, Object>> catalogue() {
		List<Map<String, Object>> list = new ArrayList<>();
		List<String> names = new ArrayList<>();
		List<String> codes = new ArrayList<>();
		for (String[] game : games) {
			Map<String, Object> element = new LinkedHashMap<>();
			element.put(String.valueOf(list.size()), List.of(game).subList(2, game.length));
			list.add(element);
			names.add(game[0]);
			codes.add(game[1]);
		}
		list.get(0).put("GameName", names);
		list.get(list.size() - 1).put("GameCode", codes);
		return list;
	}

	/** An order: type 1 UnionPay (a tn follows from purchase.aspx), 2 Alipay (its pay page), 3 and 4 WeChat. */
	private static String pay(Map<String, String> form) {
		String refusal = refusal(form);
		if (refusal != null) {
			return refusal;
		}
		String type = String.valueOf(form.get("paytype"));
		if (!type.matches("[1-4]")) {
			return "201#支付功能未开通";
		}
		orders.put(form.get("p7"), form);
		if (type.equals("1")) {
			return "200#下单成功";
		} else if (type.equals("2")) {
			return "200#https://pay.example/AliPay/Cashier.aspx?orderid=" + form.get("orderid");
		}
		Map<String, String> req = new LinkedHashMap<>();
		req.put("appid", "wx" + form.get("p0") + "0" + type);
		req.put("partnerid", form.get("p0"));
		req.put("prepayid", "wx" + tradeNumbers.incrementAndGet());
		req.put("noncestr", StubServer.md5(form.get("orderid")).substring(0, 16));
		req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		req.put("package", "Sign=WXPay");
		// The sign joins the bare values in insertion order and appends the merchant's app key.
		// WeChat Pay differs: it sorts the fields by name, joins them as key=value pairs with &,
		// appends &key= and the API key, and then takes the upper-case MD5.
		req.put("sign", StubServer.md5(String.join("", req.values()) + merchants.get(form.get("p0"))).toUpperCase());
		form.put("prepayid", req.get("prepayid"));
		return "200#" + new Gson().toJson(req);
	}

	private static String payCard(Map<String, String> form) {
		String refusal = refusal(form);
		if (refusal != null) {
			return refusal;
		}
		String key = merchants.get(form.get("p0"));
		String number = decrypt(form.get("p15"), key);
		String password = decrypt(form.get("p16"), key);
		if (number == null || password == null) {
			return "203#卡密信息加密错误";
		}
		if (!password.equals(cards.get(number))) {
			return "312#请您核实卡的有效性";
		}
		cards.remove(number);
		orders.put(form.get("p7"), form);
		return "200#充值卡已受理";
	}

	/** null for a known merchant's well-signed form (MD5 of the values in order and the app key). */
	private static String refusal(Map<String, String> form) {
		String key = merchants.get(String.valueOf(form.get("p0")));
		if (key == null) {
			return "207#非法用户";
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : form.entrySet()) {
			if (!field.getKey().equals("sign")) {
				text.append(field.getValue());
			}
		}
		return StubServer.md5(text + key).equals(form.get("sign")) ? null : "202#数据签名错误";
	}

	/** Card data: hex of DES/CBC with the app key's first 8 bytes as key and IV (GBK text). */
	private static String decrypt(String hex, String key) {
		try {
			byte[] keyBytes = key.getBytes("GBK");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
					new IvParameterSpec(keyBytes, 0, 8));
			return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), "GBK");
		} catch (Exception e) {
			return null;
		}
	}
}
