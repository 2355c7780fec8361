/*
 * Cancelling the rank waiting dialog marks the activity cancelled and flags the load task, then
 * runs the activity's back handling, which leaves the screen when no web page has history.
 */
package com.peldevik.rank.activity;

import android.content.DialogInterface;

class RankCancelListener implements DialogInterface.OnCancelListener {
	
	final RankActivity activity;
	
	RankCancelListener(RankActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		this.activity.cancelled = true;
		this.activity.loadTask.setCancelled(true);
		this.activity.onBackPressed();
	}
}
