/*
 * Static helpers shared by the payment screens, holding no state between calls. They cover network
 * and device checks, returning payment results to the calling Activity through setResult, and
 * validating user input strings. They also produce MD5 and DES hex strings and make blocking HTTP
 * GET and POST calls that return "" on failure. Images are fetched from a fixed host, either on
 * the caller's thread or on a new thread that posts the bitmap back to the UI thread. Payment
 * outcomes can also be forwarded to a Unity scene through PayCallBack.
 */
package com.sylaza.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CommHelper {

	public static int GetID(Activity act, String Id) {
		return MResource.getId(act, Id);
	}

	public static int Getdrawable(Activity act, String Id) {
		return MResource.getDrawableId(act, Id);
	}

	/**
	 * 是否可以访问网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean is_can_internet(Context context) {
		// Any failure, such as a missing service or a permission error, yields false, as does
		// having no active network or one that is not yet connected.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static void dispToast(Activity pActivity, String pMess) {
		Toast.makeText(pActivity, pMess, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Packs the payment outcome into the result Intent under fixed keys, sets result code 1510 and
	 * closes the Activity; the starting Activity reads these extras in onActivityResult.
	 */
	public static void backout(Activity act, String result, String payType,
			String showMsg, String price, String logCode) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("payType", payType);
		intent.putExtra("price", price);
		intent.putExtra("logCode", logCode);// 支付日志号
		intent.putExtra("showMsg", showMsg);
		act.setResult(1510, intent);
		act.finish();
	}

	/**
	 * Same extras and result code as backout, but leaves the Activity open so the caller can
	 * finish it later.
	 */
	public static void backout2(Activity act, String result, String payType,
			String showMsg, String price, String logCode) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		intent.putExtra("payType", payType);
		intent.putExtra("price", price);
		intent.putExtra("logCode", logCode);
		intent.putExtra("showMsg", showMsg);
		act.setResult(1510, intent);
	}

	/**
	 * Reports result code 1010 with no extras and closes the Activity, kept apart from the 1510
	 * payment result.
	 */
	public static void backoutNoInter(Activity act) {
		Intent intent = new Intent();
		act.setResult(1010, intent);
		act.finish();
	}

	/**
	 * 截取小数点前的整数部分转换为int，例如：415.50 转换为 415
	 * 
	 * @param stringData
	 * @return
	 */
	public static int stringToInt(String stringData) {
		// Example: "415.50" gives dot 3 and parses "415", while "80" has no dot and is parsed
		// whole. An empty string, or one starting with ".", throws NumberFormatException.
		int dot = stringData.indexOf(".");
		return Integer.parseInt(stringData
				.substring(0, dot < 0 ? stringData.length() : dot));
	}

	/**
	 * 判断返回状态码为对应的原因
	 * 
	 * @param iRet
	 * @return
	 */
	public static String GetCodeInfo(int iRet) {
		// Codes not listed here, whether from the server or elsewhere, fall through to the default
		// message.
		switch (iRet) {
		case 200:
			return "信息提交成功！";
		case 201:
			return "支付功能未开通";
		case 202:
			return "数据签名错误";
		case 203:
			return "卡密信息加密错误";
		case 204:
			return "充值卡面额错误";
		case 205:
			return "充值卡密码非法";
		case 206:
			return "系统繁忙暂停提交";
		case 207:
			return "非法用户";
		case 208:
			return "订单号重复";
		case 209:
			return "卡号正在处理中，请勿重复提交";
		case 210:
			return "相同卡号订单已经存在";
		case 211:
			return "参数错误";
		case 212:
			return "结算比例未设置或设置错误";
		case 213:
			return "卡号或者密码长度不符合规则";
		case 214:
			return "供货商通知网址非法";
		case 215:
			return "供货产品类型未设置或已关闭";
		case 312:
			return "请您核实卡的有效性";
		case 400:
			return "产品维护中,请您稍后再尝试";
		default:
			return "其他异常";
		}
	}

	/**
	 * 产生独一无二的订单号
	 * 
	 * @return String 订单号
	 */
	public static String Get_OrderNo() {
		// A random UUID with its hyphens removed gives 32 lowercase hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 判断是否含有汉字
	 */
	public static boolean CheckString(String S) {
		String regString = "[\u4E00-\u9fa5]";
		String Ens = "";
		String n = "";
		boolean b = false;
		// Each UTF-16 unit is tested on its own against the CJK range U+4E00 to U+9FA5, recording
		// 1 or 0 per character. The result is true if any 1 was recorded, so "ab中" returns true
		// and "" returns false.
		for (int i = S.length() - 1; i >= 0; i--) {
			Ens = S.substring(i, i + 1);
			boolean c = Pattern.matches(regString, Ens);
			if (c) {
				n += "1";
			} else {
				n += "0";
			}
		}
		b = n.contains("1");
		return b;
	}

	/**
	 * 判断是否含有SQL关键字
	 */
	public static boolean ProcessSqlStr(String Sql) {
		boolean ReturnValue = false;
		try {
			if (Sql != "") {
				// Split on '#' and trimmed, the list yields entries such as "*" and "'". Matching
				// is a case-sensitive substring search, so "Sandra" is flagged through "and" while
				// "SELECT" is not.
				String SqlStr = "and#exec#insert#select#delete#update#count# *#mid#master#truncate#declare#' ";
				String[] AnyArray = SqlStr.split("#");
				for (String i : AnyArray) {
					if (Sql.contains(i.trim())) {
						ReturnValue = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			// A null argument makes contains throw, and this turns that into false.
			ReturnValue = false;
		}
		return ReturnValue;
	}

	/**
	 * 判断字符是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Walks from the last character toward the first and returns true once the index drops
		// below zero, so an empty string counts as numeric. "12a" stops at 'a' and returns false.
		// Character.isDigit also accepts non-ASCII digits.
		int i = str.length();
		do {
			if (--i < 0)
				return true;
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	public static boolean isLetter(String str) {
		// Accepts only ASCII letters and digits, and also the empty string, since the quantifier
		// allows zero characters.
		return str.matches("^[a-zA-Z0-9]*+$");
	}

	/**
	 * 弹框显示充值结果
	 * 
	 * @param con
	 * @param payZt
	 * @param payType
	 * @param payNo
	 * @param payJe
	 * @param payTime
	 */
	public static void ShowLogInfo(Context con, String payZt, String payType,
			String payNo, String payJe, String payTime) {
		// Lines are joined with <br> and rendered through Html.fromHtml, so markup characters in
		// the arguments are interpreted rather than shown literally.
		StringBuilder builder = new StringBuilder();
		builder.append("支付结果:" + payZt);
		builder.append("<br>支付方式:" + payType);
		builder.append("<br>金额:" + payJe);
		builder.append("<br>订单编号:" + payNo);
		builder.append("<br>结果描述:" + payTime);
		builder.append("<br>");

		new AlertDialog.Builder(con).setTitle("充值提示")
				.setMessage(Html.fromHtml(builder.toString()))
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 以Toast显示错误信息
	 * 
	 * @param act
	 * @param message
	 */
	public static void ShowServerErroAlert(Activity act, String message) {
		Toast.makeText(act, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * MD5加密
	 * 
	 * @param plaintext
	 * @return
	 */
	public static String encodeByMD5(String plaintext) {
		MessageDigest md = null;
		try {
			// A missing MD5 provider ends the process with status -1 instead of returning.
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(plaintext.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException nsae) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] digest = md.digest();
		StringBuffer hexString = new StringBuffer();
		// Each byte becomes two lowercase hex digits, with a leading zero added when toHexString
		// gives one, so a 16-byte digest gives 32 characters; byte 0x0A becomes "0a".
		for (int i = 0; i < digest.length; i++) {
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				hexString.append("0").append(
						Integer.toHexString(0xFF & digest[i]));
			} else {
				hexString.append(Integer.toHexString(0xFF & digest[i]));
			}
		}
		return hexString.toString();
	}

	/**
	 * DES加密
	 * 
	 * @param message
	 *            加密的信息
	 * @param key
	 *            密钥
	 * @return
	 * @throws InvalidKeySpecException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws UnsupportedEncodingException
	 */
	public static String encryptForDES(String message, String key)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher m_encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// The key's GBK bytes must be at least 8 long. DESKeySpec uses the first 8 as the DES key,
		// and the IV below reuses those same 8 bytes.
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("GBK"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("GBK"), 0, 8);
		m_encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// PKCS5 padding rounds the ciphertext up to the next multiple of 8 bytes and always adds
		// at least one byte. A 5-byte message gives 8 bytes and 16 hex characters; an 8-byte
		// message gives 16 bytes.
		byte[] cipher = m_encryptCipher.doFinal(message.getBytes("GBK"));

		return bytesToHexString(cipher);
	}

	/**
	 * Returns "" for null; otherwise it gives two uppercase hex digits per byte, so bytes 0x0A,
	 * 0xFF give "0AFF".
	 */
	public final static String bytesToHexString(byte[] bArray) {
		if (bArray == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * HTTP通道提交支付请求
	 */
	public static String doPost(String strUrl, List<NameValuePair> params) {
		HttpPost httpRequest = new HttpPost(strUrl);
		try {
			// Parameters are sent as a UTF-8 form body, with a new DefaultHttpClient for each
			// call. Being blocking network I/O, this must run off the Android main thread.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			// Only status 200 returns the body. Any other status, and any caught exception,
			// returns "", so callers cannot tell an empty reply from a failure.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("GET1", e.getStackTrace().toString());
		} catch (IOException e) {
			Log.e("GET2", e.getStackTrace().toString());
		}
		return "";
	}

	/**
	 * Unity回调
	 * 
	 * @param strName
	 */
	public static void PayCallBack(String strName) {
		Log.e("sendPayReq", strName);
		// Delivers strName to the PayCallBack method of the Unity object named "Main Camera"; both
		// must exist in the running scene for the message to arrive.
		UnityPlayer.UnitySendMessage("Main Camera", "PayCallBack", strName);
	}

	/**
	 * dip转化像素单位
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: with density 1.5, 25 dip gives
		// 37.5 + 0.5 = 38.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取本机IP地址
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		try {
			// Returns the first address, IPv4 or IPv6 depending on enumeration order, that is
			// neither loopback nor link-local. It returns null if none qualifies or enumeration
			// fails.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * 获取Mac地址、IMEI或SIM卡序列号 -> 获取设备唯一编号
	 * 
	 * @param pContext
	 * @return
	 */
	public static String getDeviceId(Context pContext) {
		// Tries sources in order and prefixes the value with its kind: "wifi" plus the MAC, then
		// "imei" plus the IMEI, then "sn" plus the SIM serial.
		StringBuilder deviceId = new StringBuilder();
		try {
			WifiManager wifiMan = (WifiManager) pContext
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();

			// From Android 6 every device answers the same placeholder MAC: it identifies none.
			if (!isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
				deviceId.append("wifi");
				deviceId.append(mac);
				return deviceId.toString();
			}
			TelephonyManager tm = (TelephonyManager) pContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (!isEmpty(imei)) {
				deviceId.append("imei");
				deviceId.append(imei);
				return deviceId.toString();
			}
			String sn = tm.getSimSerialNumber();
			if (!isEmpty(sn)) {
				deviceId.append("sn");
				deviceId.append(sn);
				return deviceId.toString();
			}
		} catch (Exception e) {
			// A SecurityException from missing phone permissions lands here. Because each success
			// returns early, the builder is still empty at this point and "" is returned, which is
			// also the result when all sources are empty.
			e.printStackTrace();
		}
		return deviceId.toString();
	}

	public static boolean isEmpty(String str) {
		if (null == str || str.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 在线程中获取网络图片并显示到ImageView
	 * 
	 * @param path
	 */
	public static void getThreadBitmap(final String path,
			final ImageView getimageView, final Activity act) {

		// The download runs on a new thread, and the bitmap is handed to the UI thread through
		// runOnUiThread because views may only be changed there. Failures are printed and leave
		// the ImageView unchanged, while undecodable data yields a null bitmap, which clears it.
		Thread thread = new Thread() {
			public void run() {
				// 创建字符串对象
				String picUrl = "http://images.example/Images/AndroidSDK/" + path;
				try {
					// 向url表示的网络资源发送请求
					URL url = new URL(picUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(6000);// 设置超时
					conn.setDoInput(true);
					conn.setUseCaches(false);// 不缓存
					InputStream is = conn.getInputStream();// 获得图片的数据流
					final Bitmap bitmap = BitmapFactory.decodeStream(is);// 读取图像数据
					is.close();

					act.runOnUiThread(new Runnable() {
						public void run() {
							getimageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();

	}

	/**
	 * 以字节流形式获取图片(耗时)请放入线程中获取
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getHttpBitmap(String path) {
		// Blocking counterpart of getThreadBitmap with the same URL prefix. It returns null when
		// the request or decoding fails, so callers must check the result.
		Bitmap bitmap = null;
		// 创建字符串对象
		String picUrl = "http://images.example/Images/AndroidSDK/" + path;
		// 向url表示的网络资源发送请求
		try {
			URL url = new URL(picUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			conn.setDoInput(true);
			conn.setUseCaches(false);// 不缓存
			InputStream is = conn.getInputStream();// 获得图片的数据流
			bitmap = BitmapFactory.decodeStream(is);// 读取图像数据
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}
		return bitmap;
	}

	/**
	 * 发送GET请求
	 * 
	 * @param url
	 *            请求的URL地址
	 * @return URL 所代表远程资源的响应
	 */
	public static String sendGet(String url) {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// 建立实际的连接
			connection.connect();
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			// Lines are joined without their line breaks and read in the platform default charset.
			// If reading fails partway, the text read so far is returned.
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			// Closes the reader after both success and failure; an error on close is only printed.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
}
