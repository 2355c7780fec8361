/*
 * Drives the WeChat code-for-token exchange. getWeiXinAccessToken builds the token URL,
 * getWeixinUrlResult runs doRequest inside an AsyncLoadTask, and an inner callback checks the
 * answer before calling the caller's callback. doRequest turns every failure into an empty string,
 * so success is judged from the returned text.
 */
package com.abc.sdk.login.thirdparty;

import android.content.Context;

import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.JsonUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 微信登录工具类
 */
public class WeiXinLoginUtil{

	/**
	 * Every getWeiXinAccessToken call sets this to its own callback, replacing the previous one.
	 */
	static WXStepCallBack unionIdCallBack;

	static String doRequest(Context context, String url) {
		// A null or empty url, a non-200 status and any exception all end in the empty string at
		// the bottom.
		if (url != null && url.length() > 0) {
			// Each request gets a new client with SdkConfig's timeouts and the platform TLS
			// factory.
			HttpClient httpClient = NetworkUtil.getHttpClient(context);
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(httpResponse.getEntity());
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * 获取ｏｐｅｎｉｄ
	 * 
	 * @param code
	 * @param context
	 * @param callBack
	 */
	public static void getWeiXinAccessToken(String code, final Context context,
			final WXStepCallBack callBack) {
		// Missing arguments return silently, and the callback is never called.
		if (code == null || context == null || callBack == null) {
			return;
		}
		unionIdCallBack = callBack;
		StringBuilder sb = new StringBuilder();
		// Parameters are appended as given, without URL encoding.
		sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
		sb.append("appid=").append(SdkConfig.weixinAppId).append("&");
		sb.append("secret=").append(SdkConfig.weixinAppSecret).append("&");
		sb.append("code=").append(code).append("&");
		sb.append("grant_type=");
		sb.append("authorization_code");
		getWeixinUrlResult(sb.toString(), context, new WXStepCallBack() {
			@Override
			public void call(String data, boolean isOK) {
				if (isOK && data != null && data.length() > 0) {
					AccessTokenResult result = JsonUtil.fromJson(AccessTokenResult.class, data);
					// Success needs both openid and access_token to be non-empty; the caller then
					// gets the raw JSON text, not the parsed object.
					if (result != null && !result.openid.equals("")
							&& !result.access_token.equals("")) {
						callBack.call(data, true);
					} else {
						// 解析错误
						data = ResStringUtil.getString(
								context,
								ResUtil.getStringId(context,
										"abc_weixin_login_fail"));
						callBack.call(data, false);
					}
				} else {
					// Empty or null text reaches the caller unchanged, with false.
					callBack.call(data, false);
				}
			}
		});
	}

	/**
	 * 对一种链接，返回一个结果｛数据，状态｝两项
	 * 
	 * @param url
	 * @param context
	 * @param callBack
	 */
	private static void getWeixinUrlResult(final String url,
			final Context context, final WXStepCallBack callBack) {
		new AsyncLoadTask() {
			@Override
			protected Object doInBackground() {
					return doRequest(context, url);

			}
			@Override
			protected void onPostExecute(Object result){
				// isOK is always true here; a failed request shows only as empty text, which the
				// callback in getWeiXinAccessToken checks.
				callBack.call((String) result, true);
			}
		}.execute();

	}


}
