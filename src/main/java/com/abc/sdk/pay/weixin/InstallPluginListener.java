/*
 * Positive action of the install prompt: passes the panel's payActivity to
 * WeixinPayLauncher.installWeixinPlugin.
 */
package com.abc.sdk.pay.weixin;

import android.content.DialogInterface;

class InstallPluginListener implements DialogInterface.OnClickListener {
	final WeixinPayPanel panel;

	InstallPluginListener(WeixinPayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		WeixinPayLauncher.installWeixinPlugin(panel.payActivity);
	}
}
