/*
 * Billing side of the stand-in ABC SDK server (AbcServer), not part of the app. It keeps the pay
 * methods, coupons and SMS channels a test sets and the orders GET_CHARGE creates; every order stays
 * unpaid unless a test calls markPaid (with the server's order number or the game's order id).
 * Request codes: 51 GET_PAYLIST, 52 GET_CHARGE, 53 RETURN_CHARGERESULT (kept on the order;
 * every well-formed report is taken),
 * 54 GET_SMS_CHANNELINFO, 55 GET_THIRD_COMMAND (it has no follow-up commands), 72 GET_WX_EWM_RESULT.
 * It also serves the pages its pay URLs name under /pay/ on the plain host: the card gateway, the
 * WeChat H5 result query, the H5 hand-off and the web pay page. An order for the payas card-pay
 * library (224) is added to PayasServer under the trade number it returns; an order of a signed-in
 * account is added to the records GET_PAYDEAL lists (AbcServer.addOrder).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AbcBilling {
	private static final String PAGES = "http://" + AbcServer.HOST + ":" + AbcServer.PORT + "/pay/";

	public static final class Order {
		public final String no;
		public final String cpOrderId;
		public final int payStyle;
		public final double amount;
		/** statusCode of the last RETURN_CHARGERESULT, or null */
		public String reported;

		Order(String no, String cpOrderId, int payStyle, double amount) {
			this.no = no;
			this.cpOrderId = cpOrderId;
			this.payStyle = payStyle;
			this.amount = amount;
		}
	}

	private static final List<Order> orders = new ArrayList<>();
	private static final Set<String> paid = new HashSet<>();
	private static JSONArray methods;
	private static JSONArray coupons;
	private static JSONArray smsChannels;
	private static int nextNo;

	private AbcBilling() {
	}

	/** Called by AbcServer.start(): no orders, the default pay methods, no coupons, no SMS channels. */
	static void install() throws Exception {
		orders.clear();
		paid.clear();
		nextNo = 1001;
		methods = new JSONArray().put(method(3, "移动充值卡")).put(method(13, "支付宝")).put(method(15, "银联"))
				.put(method(22, "微信支付")).put(method(70, "QQ钱包"));
		coupons = null;
		smsChannels = new JSONArray();
		AbcServer.on(51, (body, reply) -> reply.put("ChargeStyleResp", new JSONObject().put("a", "请选择支付方式")
				.put("b", methods.toString()).putOpt("c", coupons == null ? null : coupons.toString())));
		AbcServer.on(52, AbcBilling::charge);
		AbcServer.on(53, AbcBilling::report);
		AbcServer.on(54, (body, reply) -> reply.put("SmsChannels", smsChannels));
		AbcServer.on(55, (body, reply) -> AbcServer.fail(reply, 1,
				find(body.getJSONObject("Order").optString("a")) == null ? "订单不存在" : "该通道没有后续指令"));
		AbcServer.on(72, AbcBilling::wxResult);
	}

	// ---- hooks for tests ----

	/** A pay method as GET_PAYLIST lists it: a id, b name, e amounts in fen (picker shows 10, 50, 100). */
	public static JSONObject method(int id, String name) throws Exception {
		return new JSONObject().put("a", id).put("b", name).put("e", "1000,5000,10000").put("k", "1101");
	}

	public static synchronized void setPayMethods(JSONArray items) {
		methods = items;
	}

	/** Coupons: a id, b name, c value in yuan. */
	public static synchronized void setCoupons(JSONArray items) {
		coupons = items;
	}

	/** SMS price points: a price, b number, c content, d mode, e cmdType, f noticeType, g info text. */
	public static synchronized void setSmsChannels(JSONArray items) {
		smsChannels = items;
	}

	/** Marks paid the order with this number or game order id, now or when it is created. */
	public static synchronized void markPaid(String id) {
		paid.add(id);
	}

	public static synchronized List<Order> orders() {
		return new ArrayList<>(orders);
	}

	// ---- request codes ----

	private static void charge(JSONObject body, JSONObject reply) throws Exception {
		JSONObject pay = body.getJSONObject("Pay");
		double amount = pay.optDouble("e", 0);
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			if (coupons.getJSONObject(i).optInt("a") == pay.optInt("i")) {
				amount = Math.max(0, amount - coupons.getJSONObject(i).optInt("c"));
			}
		}
		if (body.has("TelecomPay")) {
			amount = body.getJSONObject("TelecomPay").optDouble("e");
		}
		int style = pay.optInt("f");
		String no = "ABC" + nextNo++;
		orders.add(new Order(no, pay.optString("c"), style, amount));
		String account = AbcServer.sessionAccount(body);
		if (account != null) {
			AbcServer.addOrder(account, pay.optString("b"), new DecimalFormat("0.##").format(amount),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		JSONObject resp = new JSONObject().put("a", no).put("b", no);
		switch (style) {
		case 3:
		case 6:
		case 7:
			resp.put("c", PAGES + "card").put("d", "orderId=" + no);
			break;
		case 13:
			resp.put("c", "alipays://platformapi/startapp?appId=20000067&orderNo=" + no);
			break;
		case 15:
			resp.put("f", "TN" + no);
			break;
		case 224:
			resp.put("w", "TN" + no);
			PayasServer.addOrder("TN" + no, amount, pay.optString("b"), "ABC");
			break;
		case 22:
			resp.put("e", new JSONObject().put("j", PAGES + "web?order=" + no));
			break;
		case 23:
			resp.put("e", new JSONObject().put("e", "wx" + no).put("f", Long.toHexString(System.nanoTime()))
					.put("c", String.valueOf(System.currentTimeMillis() / 1000)).put("g", "Sign=WXPay"));
			break;
		case 222:
		case 223:
			resp.put("e", new JSONObject().put("k", PAGES + "h5?order=" + no).put("l", PAGES + "result?order=" + no)
					.put("m", PAGES + "result?order=" + no).put("n", PAGES));
			break;
		case 70:
			resp.put("d", "1900000109").put("h", "QQ" + no).put("q", Long.toHexString(System.nanoTime()));
			break;
		default:
			resp.put("c", PAGES + "web?order=" + no);
		}
		reply.put("ChargeResp", resp);
		JSONObject sms = body.optJSONObject("SmsOrder");
		if (sms != null) {
			reply.put("SmsOrder", new JSONObject().put("h", no).put("k", new JSONArray()
					.put(new JSONObject().put("a", sms.optString("a")).put("b", sms.optString("c") + no))));
		}
	}

	private static void report(JSONObject body, JSONObject reply) throws Exception {
		JSONObject result = body.getJSONObject("ChargeResult");
		Order order = find(result.optString("b"));
		if (order != null) {
			order.reported = result.optString("c");
		}
	}

	private static void wxResult(JSONObject body, JSONObject reply) throws Exception {
		Order order = find(body.getJSONObject("ChargeResult").optString("b"));
		if (order == null) {
			AbcServer.fail(reply, 1, "订单不存在");
		} else {
			reply.put("WxChargeResp", new JSONObject().put("a", isPaid(order) ? 1 : 2).put("b", order.no));
		}
	}

	// ---- pages ----

	static synchronized void page(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath().substring("/pay/".length());
		Map<String, String> query = StubServer.form(exchange.getRequestURI().getRawQuery());
		Order order = find(query.getOrDefault("order", query.get("orderId")));
		if (path.equals("card")) {
			int code = order == null ? -1 : isPaid(order) ? 1 : 0;
			StubServer.reply(exchange, 200, "text/plain", "r0_Cmd=ChargeCardDirect\nr1_Code=" + code + "\nr2_TrxId="
					+ (order == null ? "" : order.no) + "\n");
		} else if (order == null) {
			StubServer.reply(exchange, 404, "text/plain", "no such order");
		} else if (path.equals("result")) {
			StubServer.reply(exchange, 200, "text/plain", isPaid(order) ? "SUCCESS" : "NOTPAY");
		} else if (path.equals("h5")) {
			exchange.getResponseHeaders().set("Location", "weixin://wap/pay?prepayid=wx" + order.no);
			StubServer.reply(exchange, 302, "text/plain", "");
		} else {
			StubServer.reply(exchange, 200, "text/html", "<html><body><p>订单 " + order.no + "</p><p>金额 "
					+ order.amount + " 元</p></body></html>");
		}
	}

	private static Order find(String no) {
		for (Order order : orders) {
			if (order.no.equals(no)) {
				return order;
			}
		}
		return null;
	}

	private static boolean isPaid(Order order) {
		return paid.contains(order.no) || paid.contains(order.cpOrderId);
	}
}
