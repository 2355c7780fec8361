/*
 * Records the chosen coupon on the PayDetailView and shows it. When the amount box already holds a
 * number, it recalculates the coupon info at once.
 */
package com.abc.sdk.pay.common.views;

import com.abc.sdk.common.util.StringUtil;
import com.abc.sdk.pay.common.entity.PayStatusResp;

class CouponSelectListener {
	final PayDetailView payDetailView;

	CouponSelectListener(PayDetailView payDetailView) {
		this.payDetailView = payDetailView;
	}

	void onSelect(PayStatusResp coupon) {
		payDetailView.selectedCoupon = coupon;
		payDetailView.showCoupon(coupon);
		String money = payDetailView.moneyEdit.getText().toString().trim();
		// With no numeric amount, the recalculation waits for MoneyTextWatcher, which runs it once
		// a valid number is typed.
		if (StringUtil.isNumeric(money)) {
			payDetailView.updateCouponInfo(Integer.parseInt(money));
		}
	}
}
