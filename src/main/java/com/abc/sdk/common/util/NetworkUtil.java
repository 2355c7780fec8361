/*
 * Groups network helpers. Three queries read the active connection from ConnectivityManager. A
 * factory builds Apache HttpClient instances whose timeouts come from SdkConfig and whose https
 * connections go through a custom layered socket factory. That factory opens a plain socket and
 * connects it, then wraps it in the platform's default SSL socket and completes the handshake
 * before handing it to the client.
 */
package com.abc.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.abc.sdk.common.request.SdkConfig;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NetworkUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is missing or no network is active; the callers below read null as
		// not connected, no type name and not Wi-Fi.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? null : info.getTypeName();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 超时取自 SdkConfig */
	public static HttpClient getHttpClient(Context context) {
		// SdkConfig holds seconds while RequestConfig wants milliseconds, so a value of 10 becomes
		// 10000; a new client is built on every call.
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(SdkConfig.connectTimeoutSeconds * 1000)
				.setSocketTimeout(SdkConfig.readTimeoutSeconds * 1000).build();
		return HttpClients.custom().setDefaultRequestConfig(config).setSSLSocketFactory(TLS).build();
	}

	/**
	 * https on the platform's TLS with host-name checks. The library's own TLS factory cannot be
	 * used: it needs org.apache.http.conn.ssl classes that the Android runtime holds in older forms.
	 */
	private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory() {
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			// Binds to a local address only when the client supplies one, then connects within
			// timeout milliseconds before any TLS is added.
			Socket plain = socket != null ? socket : createSocket(context);
			if (local != null) {
				plain.bind(local);
			}
			plain.connect(remote, timeout);
			// The host name, not the resolved address, is passed on, so the certificate is checked
			// against the name the client asked for.
			return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			// autoClose true means closing the SSL socket also closes the plain socket beneath it.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target,
					port, true);
			SSLParameters params = ssl.getSSLParameters();
			// Endpoint identification "HTTPS" makes the handshake check the server certificate's
			// names against target.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshaking here makes certificate or protocol failures surface as an IOException
			// from connectSocket, before any request bytes are written.
			ssl.startHandshake();
			return ssl;
		}
	};
}
