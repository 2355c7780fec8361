/*
 * Handles a cancel of the exchange waiting dialog by marking the gift dialog cancelled and
 * flagging its running exchange task, reaching the dialog through the click listener's owner.
 */
package com.peldevik.rank.activity;

import android.content.DialogInterface;

class ExchangeCancelListener implements DialogInterface.OnCancelListener {
	
	final GiftClickListener owner;
	
	ExchangeCancelListener(GiftClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.owner.owner.cancelled = true;
		this.owner.owner.exchangeTask.setCancelled(true);
	}
}
