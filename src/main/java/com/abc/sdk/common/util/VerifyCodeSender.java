/*
 * Starts verification-code requests and holds the request task and countdown timer that VCodeTask
 * fills in, so cancel() can stop both. requestVCode checks the phone and the network first and
 * reports early failures to the caller's Handler as RESULT_CANCELED. The class also converts
 * bitmaps to and from Base64 PNG data.
 */
package com.abc.sdk.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

import java.io.ByteArrayOutputStream;

public class VerifyCodeSender {
	public static boolean sending;
	public static int countdownSeconds = 60;

	CountDownTimer countDownTimer;

	AsyncLoadTask requestTask = null;

	/**
	 * Returns null when the string is not valid Base64 (the thrown exception is caught) or when
	 * the bytes do not decode as an image.
	 */
	public static Bitmap base64ToBitmap(String base64) {
		Bitmap bit = null;
		try {
			byte[] arr = Base64.decode(base64, 0);
			bit = BitmapFactory.decodeByteArray(arr, 0, arr.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * The handler receives the request code in what and the Activity result code boxed in obj.
	 */
	final void postResult(Handler target, int what, int result) {
		Message m = target.obtainMessage();
		m.what = what;
		m.obj = new Integer(result);
		target.sendMessage(m);
	}

	public String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		return Base64.encodeToString(byteArray, 0);
	}

	public void cancel() {
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	public void requestVCode(BaseActivity activity, String account,
			String phone, RequestType requestType, Handler target,
			int requestCode) {
		String validate = InputValidator.validatePhone(phone, activity);
		if (!validate.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(validate);
			postResult(target, requestCode, Activity.RESULT_CANCELED);
			return;
		}

		if (!NetworkUtil.isConnected(activity)) {
			activity.showToastMsg(ResStringUtil.getString(
					activity,
					ResUtil.getStringId(activity, "abc_no_netwrok_connected")));
			postResult(target, requestCode, Activity.RESULT_CANCELED);
			return;
		}
		requestTask = new VCodeTask(this, activity, account, phone,
				requestType, target, requestCode);

		// The task is started before the dialog is shown; VCodeTask.handleResult or onCancelled
		// dismisses the dialog later.
		requestTask.execute();
		activity.showWaitingDialog();
	}
}
