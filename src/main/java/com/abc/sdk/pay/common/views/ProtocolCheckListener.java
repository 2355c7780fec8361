/*
 * Keeps the confirm button's enabled state equal to the protocol checkbox, so unchecking the box
 * disables confirmation again.
 */
package com.abc.sdk.pay.common.views;

import android.widget.CompoundButton;

/**
 * 同意协议才能确认支付
 */
class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayDetailView payDetailView;

	ProtocolCheckListener(PayDetailView payDetailView) {
		this.payDetailView = payDetailView;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		payDetailView.confirmButton.setEnabled(isChecked);
	}
}
