/*
 * Passes the inverse of a toggle's checked state to DeviceUtil.setSecureFlag for the given
 * activity: checked passes false, and unchecked passes true.
 */
package com.abc.sdk.pay.common.views;

import android.app.Activity;
import android.widget.CompoundButton;

import com.abc.sdk.common.entity.DeviceUtil;

class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayLoadingDialog owner;
	final Activity activity;
	
	ToggleCheckListener (PayLoadingDialog owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		DeviceUtil.setSecureFlag( activity, (isChecked) ? false : true );
	}
}
