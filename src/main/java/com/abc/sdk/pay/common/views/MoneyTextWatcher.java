/*
 * Of the three watcher callbacks, only afterTextChanged acts.
 */
package com.abc.sdk.pay.common.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.abc.sdk.common.util.StringUtil;

/**
 * 金额改变时按所选优惠券重算应付金额
 */
class MoneyTextWatcher implements TextWatcher {
	final PayDetailView payDetailView;

	MoneyTextWatcher(PayDetailView payDetailView) {
		this.payDetailView = payDetailView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only once a coupon is chosen and the trimmed text is numeric. Clearing the box or
		// typing a non-number leaves the last coupon info as it was.
		String money = s.toString().trim();
		if (payDetailView.selectedCoupon != null && StringUtil.isNumeric(money)) {
			payDetailView.updateCouponInfo(Integer.parseInt(money));
		}
	}
}
