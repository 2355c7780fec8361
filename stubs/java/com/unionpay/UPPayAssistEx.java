/*
 * Stand-in for UnionPay's pay assistant (billing, not served). It starts the stand-in pay screen
 * (com.unionpay.uppay.PayActivity) for a result with the trade number, as the assistant starts
 * UnionPay's own; that screen answers "cancel" unless a test sets another answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
