/*
 * Stand-in for the rank server (a game's server): http://api.example/sns/<path> on port 80.
 * Not part of the app. It decodes each form body (data=<json>&sign=<md5>&packageName=<pkg>,
 * URL-encoded), refuses a sign other than md5("data=" + data + Rank_AppSecret of
 * src/main/AndroidManifest.xml), keeps scores, achievements and saves in memory and answers the
 * ten paths of the rank protocol from them. Leaderboard, achievement and bulletin answers are URLs
 * of its own HTML pages (/sns/page/...). Gift codes and pushes are only what a test gave it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RankServer {
	private static final String HOST = "api.example";
	private static final int PORT = 80;
	private static final String PAGES = "http://" + HOST + "/sns/page/";

	/** "package appId rankType" -> user -> {role, score, description}; the best score per user. */
	private static final Map<String, Map<String, Object[]>> scores = new TreeMap<>();
	/** "package appId user" -> achievement id -> progress so far. */
	private static final Map<String, Map<Integer, Integer>> achievements = new HashMap<>();
	/** "package appId user" -> the saved game. */
	private static final Map<String, String> saves = new HashMap<>();
	/** gift code -> used. */
	private static final Map<String, Boolean> giftCodes = new HashMap<>();
	private static final List<JSONObject> pushes = new ArrayList<>();
	private static String secret;

	private RankServer() {
	}

	/** Starts with nothing stored. */
	public static synchronized void start() throws Exception {
		String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\"Rank_AppSecret\"\\s+android:value=\"([^\"]*)\"").matcher(manifest);
		secret = m.find() ? m.group(1) : null;
		scores.clear();
		achievements.clear();
		saves.clear();
		giftCodes.clear();
		pushes.clear();
		StubServer.register(HOST, PORT, RankServer::handle);
	}

	public static void stop() {
		StubServer.unregister(HOST, PORT);
	}

	/** Test hook: a gift code that gift/exchangeGameGift accepts once. */
	public static synchronized void addGiftCode(String code) {
		giftCodes.put(code, false);
	}

	/** Test hook: a push that pusher/list returns. */
	public static synchronized void addPush(int id, String title, String content) throws Exception {
		pushes.add(new JSONObject().put("a", id).put("b", title).put("c", content).put("d", "com.rank.TIMER_ACTION"));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/sns/", "");
		if (path.startsWith("page/")) {
			String page;
			synchronized (RankServer.class) {
				page = page(path.substring(5), StubServer.form(exchange.getRequestURI().getRawQuery()));
			}
			StubServer.reply(exchange, page == null ? 404 : 200, "text/html", page == null ? "" : page);
			return;
		}
		String body = StubServer.body(exchange);
		String reply;
		synchronized (RankServer.class) {
			try {
				reply = answer(path, body).toString();
			} catch (Exception e) {
				reply = "{\"Result\":{\"a\":0,\"b\":\"bad request\"}}";
			}
		}
		StubServer.reply(exchange, 200, "application/json", reply);
	}

	private static JSONObject answer(String path, String body) throws Exception {
		Map<String, String> form = StubServer.form(body);
		if (form.get("data") == null || !StubServer.md5("data=" + form.get("data") + secret).equals(form.get("sign"))) {
			return result(0, "sign error");
		}
		JSONObject data = new JSONObject(form.get("data"));
		JSONObject user = data.optJSONObject("PackageUserInfo");
		String pkg = user == null ? "" : user.optString("d");
		String key = user == null ? "" : pkg + " " + user.optInt("b") + " " + user.optString("a");
		switch (path) {
			case "rank/saveRankData": {
				JSONObject req = data.getJSONObject("StandAloneRankReq");
				Map<String, Object[]> board = scores.computeIfAbsent(pkg + " " + user.optInt("b") + " " + req.getInt("a"), k -> new HashMap<>());
				Object[] old = board.get(user.optString("a"));
				if (old == null || (Integer) old[1] < req.getInt("b")) {
					board.put(user.optString("a"), new Object[] {user.optString("e"), req.getInt("b"), req.optString("c")});
				}
				return result(1, "ok");
			}
			case "rank/queryRankList":
				return result(1, "ok").put("RankResp", new JSONObject().put("a", PAGES + "rank?d=" + pkg + "&b=" + user.optInt("b")));
			case "achive/addAchiveMent": {
				JSONObject req = data.getJSONObject("StandAloneAchiveReq");
				achievements.computeIfAbsent(key, k -> new TreeMap<>()).merge(req.getInt("a"), req.getInt("b"), Integer::sum);
				return result(1, "ok");
			}
			case "achive/queryAchiveMent":
				return result(1, "ok").put("AchiveListResp", new JSONObject().put("a", PAGES + "achive?k=" + URLEncoder.encode(key, StandardCharsets.UTF_8)));
			case "schedule/saveCloudSchedule":
				saves.put(key, data.getJSONObject("GetGameSchedule").optString("a"));
				return result(1, "ok");
			case "schedule/getCloudSchedule":
				return result(1, "ok").put("GetGameSchedule", new JSONObject().put("a", saves.getOrDefault(key, "")));
			case "bulletin/view":
				return result(1, "ok").put("BulletinRsp", new JSONObject().put("a", PAGES + "bulletin?d=" + data.getJSONObject("RequestData").optString("a")));
			case "gift/getGameComment":
				return result(1, "ok").put("giftCommentRsp", new JSONObject().put("a", "Enter a gift code for " + data.getJSONObject("getGameCommentReq").optString("a")));
			case "gift/exchangeGameGift": {
				JSONObject req = data.getJSONObject("exchangeGameGiftReq");
				Boolean used = giftCodes.get(req.optString("b"));
				if (used == null || used) {
					return result(0, used == null ? "unknown gift code" : "gift code already used");
				}
				giftCodes.put(req.optString("b"), true);
				return result(1, "gift exchanged").put("exchangeGameGiftRsp", new JSONObject().put("a", req.optInt("e")));
			}
			case "pusher/list":
				return result(1, "ok").put("PusherRep", new JSONArray(pushes));
			default:
				return result(0, "unknown path " + path);
		}
	}

	private static String page(String name, Map<String, String> query) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>").append(name).append("</h1>");
		if (name.equals("rank")) {
			String prefix = query.get("d") + " " + query.get("b") + " ";
			scores.forEach((k, board) -> {
				if (k.startsWith(prefix)) {
					html.append("<h2>rank ").append(k.substring(prefix.length())).append("</h2><ol>");
					board.values().stream().sorted((x, y) -> (Integer) y[1] - (Integer) x[1])
							.forEach(e -> html.append("<li>").append(escape(e[0])).append(" ").append(e[1]).append(" ").append(escape(e[2])).append("</li>"));
					html.append("</ol>");
				}
			});
		} else if (name.equals("achive")) {
			html.append("<ul>");
			achievements.getOrDefault(query.get("k"), Map.of()).forEach((id, progress) -> html.append("<li>achievement ").append(id).append(": ").append(progress).append("</li>"));
			html.append("</ul>");
		} else if (name.equals("bulletin")) {
			html.append("<p>").append(escape(query.get("d"))).append("</p><ul>");
			for (JSONObject push : pushes) {
				html.append("<li>").append(escape(push.optString("b"))).append(": ").append(escape(push.optString("c"))).append("</li>");
			}
			html.append("</ul>");
		} else {
			return null;
		}
		return html.append("</body></html>").toString();
	}

	private static JSONObject result(int code, String message) throws Exception {
		return new JSONObject().put("Result", new JSONObject().put("a", code).put("b", message));
	}

	private static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
