/*
 * Runs the rating dialog's data request in its background step. It then closes the waiting dialog
 * and shows either the rating dialog or a data error toast, and does nothing if the user
 * cancelled.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.BackgroundTask;
import com.peldevik.rank.sdk.client.ResourceIds;

class RatingTask extends BackgroundTask{
	
	final RatingDialog owner;

	RatingTask(RatingDialog dialog) {
		super();
		this.owner = dialog;
	}
	
	protected String requestData(){
		return "";
	}

	@Override
	protected void onPostExecute(Object result) {
		onDataLoaded((String)result);
	}

	protected void onDataLoaded(String data) {
		DialogHelper.dismissDialog(owner.waitingDialog);
		if(owner.cancelled){
			return;
		}
		// Null or empty data is treated as a data error, and the rating dialog stays hidden.
		if (data == null || data.length() <= 0 || owner.cancelled) {
			Toast.makeText(owner.activity,
					ResourceIds.getStringId(owner.activity,"rank_data_error"),
					Toast.LENGTH_SHORT).show();
		} else {
			owner.show();
		}
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	@Override
	protected void onAborted() {
	}

	@Override
	protected Object doInBackground() {
		return requestData();
	}
}
