/*
 * Fetches the gift description for the dialog's channel in its background step. Once the request
 * is done, it closes the waiting dialog and then shows either the gift dialog with the text or a
 * data error toast. Nothing is shown when the user cancelled.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.BackgroundTask;
import com.peldevik.rank.sdk.client.RankApi;
import com.peldevik.rank.sdk.client.ResourceIds;

class GiftQueryTask extends BackgroundTask{
	
	final GiftDialog owner;

	GiftQueryTask(GiftDialog dialog) {
		super();
		this.owner = dialog;
	}
	
	protected String requestGiftText(){
		return RankApi.getInstance(owner.activity).getGiftComment(owner.channel);
	}

	@Override
	protected void onPostExecute(Object result) {
		onTextLoaded((String)result);
	}

	protected void onTextLoaded(String text) {
		DialogHelper.dismissDialog(owner.waitingDialog);
		if(owner.cancelled){
			return;
		}
		// A null or empty description counts as a data error.
		if (text == null || text.length() <= 0 || owner.cancelled) {
			Toast.makeText(owner.activity,
					ResourceIds.getStringId(owner.activity,"rank_data_error"),
					Toast.LENGTH_SHORT).show();
		} else {
			owner.text = text;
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
		return requestGiftText();
	}
	

}
