/*
 * Key listener that consumes no key: onKey always returns false, so every key keeps its normal
 * handling.
 */
package com.abc.sdk.pay.charge;

import android.view.KeyEvent;
import android.view.View;

class SmsKeyListener implements View.OnKeyListener {

	SmsKeyListener(SmsInfoView view) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
}
