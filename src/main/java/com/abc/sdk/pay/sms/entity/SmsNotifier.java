/*
 * Shows SMS payment messages to the user. One form is a long toast. The other is a dialog whose
 * confirm button runs the caller's listener while cancel just closes it.
 */
package com.abc.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.abc.sdk.utils.ResUtil;

/**
 * 短信支付的提示：失败提示，或发送前请用户确认的计费说明
 */
public class SmsNotifier {
	public static void show(Activity activity, String message, int payMode) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Same long toast as show with a payMode.
	 */
	public static void notifyUser(Activity activity, String message, int payMode) {
		show(activity, message, payMode);
	}

	public static void show(Activity activity, String message, DialogInterface.OnClickListener confirm) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(activity.getString(ResUtil.getStringId(activity, "abc_confirm")), confirm)
				.setNegativeButton(activity.getString(ResUtil.getStringId(activity, "abc_cancel")), null).show();
	}
}
