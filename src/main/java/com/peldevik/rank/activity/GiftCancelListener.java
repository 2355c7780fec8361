/*
 * Marks the gift dialog cancelled and flags its query task when the user cancels the waiting
 * dialog shown during the gift text query.
 */
package com.peldevik.rank.activity;

import android.content.DialogInterface;

class GiftCancelListener implements DialogInterface.OnCancelListener {
	
	final GiftDialog dialog;
	
	GiftCancelListener(GiftDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancelled = true;
		this.dialog.queryTask.setCancelled(true);
	}
}
