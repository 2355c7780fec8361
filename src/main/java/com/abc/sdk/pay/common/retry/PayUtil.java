/*
 * Stores the last pay style as an int under key payStyle in the abc_pay preferences through
 * PrefsUtil, so getLastPayType can read it back in a later session. It also shows short toast
 * messages for payment screens.
 */
package com.abc.sdk.pay.common.retry;

import android.content.Context;
import android.widget.Toast;

import com.abc.sdk.common.util.PrefsUtil;

/**
 * 记住上次使用的支付方式；支付提示
 */
public class PayUtil {
	private static final String PREFS = "abc_pay";
	private static final String KEY_PAY_STYLE = "payStyle";

	/** 上次上报结果的支付方式；没有时为 Integer.MIN_VALUE（不是任何支付方式） */
	public static int getLastPayType(Context context) {
		return PrefsUtil.getInt(context, PREFS, KEY_PAY_STYLE);
	}

	public static void savePayStyle(Context context, int payStyle) {
		PrefsUtil.putInt(context, PREFS, KEY_PAY_STYLE, payStyle);
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
