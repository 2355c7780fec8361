/*
 * Marks the rating dialog cancelled and flags its rating task when the user cancels the waiting
 * dialog shown by startLoading.
 */
package com.peldevik.rank.activity;

import android.content.DialogInterface;

class RatingCancelListener implements DialogInterface.OnCancelListener {
	
	final RatingDialog owner;
	
	RatingCancelListener(RatingDialog dialog) {
		this.owner = dialog;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.owner.cancelled = true;
		this.owner.ratingTask.setCancelled(true);
	}
}
