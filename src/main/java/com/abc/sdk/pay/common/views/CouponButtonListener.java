/*
 * Click listener for the coupon button that only asks the owning PayDetailView to open its coupon
 * dialog.
 */
package com.abc.sdk.pay.common.views;

import android.view.View;

class CouponButtonListener implements View.OnClickListener {
	final PayDetailView payDetailView;

	CouponButtonListener(PayDetailView payDetailView) {
		this.payDetailView = payDetailView;
	}

	@Override
	public void onClick(View v) {
		payDetailView.showCouponDialog();
	}
}
