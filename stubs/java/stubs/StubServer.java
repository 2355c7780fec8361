/*
 * Stand-in host for the servers the app names (stubs/hosts maps their names to 127.0.0.1).
 * Not part of the app: one plain listener per address and port that a host name resolves to (http,
 * or https on 443 with stubs/stubs.p12), handing each request to the stand-in registered for its
 * Host name. A port closes when its last stand-in is removed, so a stopped stand-in is a server
 * that is down.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	private static final Map<String, HttpServer> servers = new HashMap<>();
	private static final Map<String, HttpHandler> hosts = new HashMap<>();

	private StubServer() {
	}

	/** Serves {@code host} on {@code port}, opening the port if no other stand-in holds it. */
	public static synchronized void register(String host, int port, HttpHandler handler) throws Exception {
		hosts.put(host + ":" + port, handler);
		InetSocketAddress address = new InetSocketAddress(host, port);
		String key = address.getAddress().getHostAddress() + ":" + port;
		if (servers.containsKey(key)) {
			return;
		}
		HttpServer server;
		if (port == 443) {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server = https;
		} else {
			server = HttpServer.create(address, 0);
		}
		server.createContext("/", StubServer::route);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		servers.put(key, server);
	}

	/** Stops serving {@code host} on {@code port}; closes the port when nothing else is served there. */
	public static synchronized void unregister(String host, int port) {
		hosts.remove(host + ":" + port);
		for (String key : hosts.keySet()) {
			if (key.endsWith(":" + port)) {
				return;
			}
		}
		for (String key : servers.keySet()) {
			if (key.endsWith(":" + port)) {
				servers.remove(key).stop(0);
				return;
			}
		}
	}

	private static void route(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		int port = exchange.getLocalAddress().getPort();
		HttpHandler handler;
		synchronized (StubServer.class) {
			handler = hosts.get(host + ":" + port);
		}
		try {
			if (handler == null) {
				reply(exchange, 404, "text/plain", "no stand-in for " + host);
			} else {
				handler.handle(exchange);
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(System.getProperty("javax.net.ssl.trustStore", "stubs/stubs.p12")))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** The request body as text (UTF-8). */
	public static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			return String.format("%032x", new java.math.BigInteger(1,
					java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decodes {@code a=1&b=2} (a query or a form body). */
	public static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	public static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
