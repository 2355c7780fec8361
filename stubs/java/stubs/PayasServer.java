/*
 * Stand-in for the payas card-pay server (billing; not reachable here), served on
 * http://payas.example/ (port 80) through StubServer. It speaks the protocol of
 * pay.winner.cn.payaslibrary.net.HttpClient2: a POST of {"method", "token", "time", "data"} answered
 * with JSON {"ret": 1 ok / 0 refused / -1 logged out, "tip": URL-encoded text, ...}.
 * It keeps accounts (phone, SMS code it issued, PIN hash as the client sent it, bound cards,
 * coupons), tokens and orders in memory. Orders stay unpaid unless a test marks them paid; cards
 * bind only through the answers the client reports. Tests add orders and coupons, read the codes it
 * "texts", mark orders paid and force a logout.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import pay.winner.cn.payaslibrary.utils.CommonUtils;

public final class PayasServer {
    private static final String HOST = "payas.example";
    private static final int PORT = 80;

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> tokens = new LinkedHashMap<>();
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, String> bindOrders = new LinkedHashMap<>();
    private static final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
    private static final Random random = new Random();
    private static int serial;

    private static final class Account {
        String phone;
        String hash;
        Map<String, JSONObject> cards = new LinkedHashMap<>();
        Map<String, JSONObject> coupons = new LinkedHashMap<>();
    }

    private static final class Order {
        double amount;
        String desc;
        String merchant;
        boolean paid;
        boolean authorized;
        double couponAmount;
    }

    private PayasServer() {
    }

    public static synchronized void start() throws Exception {
        StubServer.register(HOST, PORT, PayasServer::handle);
    }

    public static synchronized void stop() {
        StubServer.unregister(HOST, PORT);
        accounts.clear();
        tokens.clear();
        codes.clear();
        orders.clear();
        bindOrders.clear();
        received.clear();
    }

    /** An order the caller's server created, to be paid here. */
    public static synchronized void addOrder(String tn, double amount, String desc, String merchant) {
        Order order = new Order();
        order.amount = amount;
        order.desc = desc;
        order.merchant = merchant;
        orders.put(tn, order);
    }

    /** Marks an order paid (only tests do: the stand-in takes no money). */
    public static synchronized void markPaid(String tn) {
        orders.get(tn).paid = true;
    }

    /** Gives the account of {@code phone} a coupon; type 1 coupons come selected. */
    public static synchronized void addCoupon(String phone, String name, double amount, int type) throws Exception {
        JSONObject coupon = new JSONObject().put("cid", "Q" + (++serial)).put("name", name).put("amount", amount)
                .put("money", "\uffe5" + money(amount)).put("subheading", "满" + money(amount) + "可用")
                .put("time", "2099-12-31").put("type", type).put("selected", type == 1);
        account(phone).coupons.put(coupon.getString("cid"), coupon);
    }

    /** Binds a card (verified, as after a UnionPay bind) to the account of {@code phone}. */
    public static synchronized void addCard(String phone, String number) throws Exception {
        addCard(account(phone), number, true);
    }

    /** Sets the payment PIN of the account of {@code phone}, as the user does on another phone. */
    public static synchronized void setPin(String phone, String pin) {
        account(phone).hash = CommonUtils.encrypt(phone + ";" + pin);
    }

    /** The last SMS code sent to {@code phone}, or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Ends every session of {@code phone}: its next request is answered with ret -1. */
    public static synchronized void forceLogout(String phone) {
        tokens.values().removeIf(phone::equals);
    }

    /** The "data" of each request received for {@code method}, oldest first. */
    public static List<JSONObject> requests(String method) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (received) {
            for (JSONObject request : received) {
                if (method.equals(request.optString("method"))) {
                    list.add(request.optJSONObject("data"));
                }
            }
        }
        return list;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = new JSONObject(StubServer.body(exchange));
            received.add(request);
            synchronized (PayasServer.class) {
                reply = answer(request.optString("method"), request.optString("token"), request.optJSONObject("data")).toString();
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        StubServer.reply(exchange, 200, "application/json", reply);
    }

    private static JSONObject answer(String method, String token, JSONObject data) throws Exception {
        if (data == null) {
            data = new JSONObject();
        }
        String phone = data.optString("phone");
        switch (method) {
            case "checkTime":
                return ok().put("time", System.currentTimeMillis());
            case "smsCode":
                if (!phone.matches("1\\d{10}")) {
                    return refuse("手机号格式不正确");
                }
                return sendCode(phone);
            case "confirm":
                if (!takeCode(phone, data.optString("loginCode"))) {
                    return refuse("验证码错误");
                }
                account(phone);
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, phone);
                return ok().put("token", newToken);
            default:
                break;
        }
        Account account = accounts.get(tokens.get(token));
        if (account == null) {
            return new JSONObject().put("ret", -1).put("tip", tip("请重新登录"));
        }
        Order order = orders.get(data.optString("tn"));
        String hash = data.optString("hash");
        switch (method) {
            case "forgetCode":
                if (!phone.equals(CommonUtils.encrypt(account.phone))) {
                    return refuse("手机号不符");
                }
                return sendCode(account.phone);
            case "setPassword":
                if (account.hash != null) {
                    return refuse("已设置支付密码");
                }
                account.hash = hash;
                return ok();
            case "verify":
                return hash.equals(account.hash) ? ok() : refuse("支付密码错误");
            case "close":
                if (!hash.equals(account.hash)) {
                    return refuse("支付密码错误");
                }
                account.hash = null;
                return ok();
            case "update":
                if (account.hash == null || !account.hash.equals(data.optString("origHash"))) {
                    return refuse("支付密码错误");
                }
                account.hash = hash;
                return ok();
            case "forget":
                if (!takeCode(account.phone, data.optString("code"))) {
                    return refuse("验证码错误");
                }
                account.hash = hash;
                return ok();
            case "bindCard":
                return bindCard(account, data.optString("card"), data.optString("did"));
            case "bindCB":
                String card = bindOrders.remove(data.optString("tn"));
                if (card != null && data.optInt("resCode") == 1) {
                    addCard(account, card, true);
                }
                return ok();
            case "remove":
                return account.cards.remove(data.optString("cid")) == null ? refuse("银行卡不存在") : ok();
            default:
                break;
        }
        if (order == null) {
            return refuse("订单不存在");
        }
        switch (method) {
            case "order":
                JSONObject reply = orderJson(order).put("pwd", account.hash != null)
                        .put("cards", new JSONArray(account.cards.values())).put("coupons", new JSONArray(account.coupons.values()));
                return reply;
            case "payCode":
                if (!takeCode(account.phone, data.optString("code"))) {
                    return refuse("验证码错误");
                }
                order.authorized = true;
                return ok();
            case "pay":
                return pay(account, order, data);
            case "payCB":
                return order.paid ? orderJson(order) : orderJson(order).put("ret", 0).put("tip", tip("订单未支付"));
            default:
                return refuse("未知接口 " + method);
        }
    }

    private static JSONObject pay(Account account, Order order, JSONObject data) throws Exception {
        if (order.paid) {
            return refuse("订单已支付");
        }
        JSONObject card = account.cards.get(data.optString("cid"));
        if (card == null) {
            return refuse("请选择银行卡");
        }
        if (account.hash != null ? !account.hash.equals(data.optString("hash")) : !order.authorized) {
            return refuse(account.hash != null ? "支付密码错误" : "请先验证手机号");
        }
        double couponAmount = 0;
        JSONArray ids = data.optJSONArray("coupons");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject coupon = account.coupons.get(ids.optString(i));
            if (coupon == null) {
                return refuse("优惠券不可用");
            }
            couponAmount += coupon.optDouble("amount");
        }
        order.couponAmount = Math.min(couponAmount, order.amount);
        order.authorized = false;
        if (!card.optBoolean("verified")) {
            return ok().put("hid", "");
        }
        return ok().put("tn", "UP" + (++serial));
    }

    /**
     * A new card (no did): a UnionPay card (62...) binds through a UnionPay order (tokenPay 2); any
     * other binds at once, unverified, and the answer is its bind page (tokenPay 0). With a did the
     * number verifies that bound card.
     */
    private static JSONObject bindCard(Account account, String number, String did) throws Exception {
        if (!number.matches("\\d{15,19}")) {
            return refuse("银行卡号有误");
        }
        if (did.length() > 0) {
            JSONObject card = account.cards.get(did);
            if (card == null || !number.equals(card.optString("card"))) {
                return refuse("卡号与所选银行卡不符");
            }
            card.put("verified", true);
            return ok().put("tokenPay", 0).put("orderId", did).put("html", page(number, "已验证"));
        }
        for (JSONObject card : account.cards.values()) {
            if (number.equals(card.optString("card"))) {
                return refuse("该卡已绑定");
            }
        }
        if (number.startsWith("62")) {
            String tn = "B" + (++serial);
            bindOrders.put(tn, number);
            return ok().put("tokenPay", 2).put("tn", tn);
        }
        JSONObject card = addCard(account, number, false);
        return ok().put("tokenPay", 0).put("orderId", card.getString("cid")).put("html", page(number, "已绑定"));
    }

    /** The bank's page: its button tells the app through the MyShare bridge. */
    private static String page(String number, String state) {
        return "<html><body><p>银行卡 尾号" + number.substring(number.length() - 4) + " " + state
                + "</p><button onclick=\"window.MyShare.Finish(1)\">完成</button></body></html>";
    }

    private static JSONObject addCard(Account account, String number, boolean verified) throws Exception {
        JSONObject card = new JSONObject().put("cid", "C" + (++serial)).put("card", number)
                .put("name", "银行卡 尾号" + number.substring(number.length() - 4)).put("verified", verified);
        account.cards.put(card.getString("cid"), card);
        return card;
    }

    private static JSONObject orderJson(Order order) throws Exception {
        JSONObject data = new JSONObject().put("orderStatus", order.paid ? "支付成功" : "未支付")
                .put("m", money(order.amount - order.couponAmount)).put("om", money(order.amount));
        return ok().put("data", data).put("orderDesc", order.desc).put("mname", order.merchant);
    }

    private static Account account(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.phone = phone;
            accounts.put(phone, account);
        }
        return account;
    }

    /** "Texts" a new code to {@code phone} (tests read it with codeFor). */
    private static JSONObject sendCode(String phone) throws Exception {
        codes.put(phone, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return ok().put("tip", tip("验证码已发送"));
    }

    private static boolean takeCode(String phone, String code) {
        if (code.length() == 0 || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1);
    }

    private static JSONObject refuse(String text) throws Exception {
        return new JSONObject().put("ret", 0).put("tip", tip(text));
    }

    private static String tip(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
