package com.abc.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.abc.sdk.common.request.SdkConfig;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

public class NetworkUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(context);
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
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(SdkConfig.connectTimeoutSeconds * 1000)
				.setSocketTimeout(SdkConfig.readTimeoutSeconds * 1000).build();
		return HttpClients.custom().setDefaultRequestConfig(config).build();
	}
}
