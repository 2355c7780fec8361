package com.peldevik.rank.activity;

import android.view.View;

import com.peldevik.rank.sdk.client.ResourceIds;

class RatingClickListener implements View.OnClickListener {
	
	final RatingDialog owner;
	
	RatingClickListener(RatingDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Branches on the clicked view's id. Confirm reads the rating bar, and both confirm and
		// close dismiss the dialog.
		int id = v.getId();
		if (id == ResourceIds.getViewId(owner.activity,"rank_rate_confirm_bt")) {
			owner.ratingBar.getRating();
			owner.dismiss();
		} else if (id == ResourceIds.getViewId(owner.activity,"rank_rate_close")) {
			owner.dismiss();
		}
	}

}
