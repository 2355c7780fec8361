/*
 * Stand-in for UnionPay's pay screen (billing, not served). It pays nothing: it answers its caller
 * at once with the extra "pay_result" = "cancel", or with the answer a test set for the next payment
 * through {@link #answerNext(String)} ("success", "fail").
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static String nextAnswer;

	/** For tests: the answer of the next payment only. */
	public static void answerNext(String answer) {
		nextAnswer = answer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", nextAnswer == null ? "cancel" : nextAnswer);
		nextAnswer = null;
		setResult(RESULT_OK, data);
		finish();
	}
}
