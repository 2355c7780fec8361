/*
 * Fetches, in its background step, the address of the page RankActivity should show, then swaps
 * that page into the activity. requestContent picks the request by typeId. onContentLoaded closes
 * the waiting dialog and does nothing after a cancel. Otherwise it either finishes the activity
 * with a data error toast or builds a WebContainer that loads the returned string as its URL.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.BackgroundTask;
import com.peldevik.rank.sdk.client.RankApi;
import com.peldevik.rank.sdk.client.ResourceIds;
import com.peldevik.rank.sdk.protocol.AchiveListRsp;
import com.peldevik.rank.sdk.protocol.RankRsp;

class RankLoadTask extends BackgroundTask{
	
	final RankActivity activity;
	
	RankLoadTask(RankActivity activity) {
		this.activity = activity;
	}
	
	protected String requestContent(){
		String content = null;
		// Ranking and achievement responses count only with code 1; any other code or a null
		// response leaves content null, which later takes the data error path. Any other typeId
		// fetches the bulletin directly.
		if(activity.typeId == RankActivity.CHANNEL_DEFAULT){
			RankRsp rsp = RankApi.getInstance(activity.getBaseContext()).queryRankList(activity.userAccount, activity.channel, activity.roleName);
			if(rsp != null && rsp.getCode() == 1){
				content = rsp.rankResp.getData();
			}
		}else if(activity.typeId == RankActivity.CHANNEL_ALTERNATE){
			AchiveListRsp rsp = RankApi.getInstance(activity.getBaseContext()).queryAchievement(activity.userAccount, activity.channel, activity.roleName);
			if(rsp != null && rsp.getCode() == 1){
				content = rsp.achiveListResp.getData();
			}
		}else{
			content = RankApi.getInstance(activity.getBaseContext()).getBulletin();
		}
		return content;
	}

	@Override
	protected void onPostExecute(Object result) {
		onContentLoaded((String)result);
	}

	protected void onContentLoaded(String content) {
		DialogHelper.dismissDialog(activity.waitingDialog);
		if(activity.cancelled){
			return;
		}
		if (content == null || content.length() <= 0 || activity.cancelled) {
			Toast.makeText(activity,
					ResourceIds.getStringId(activity,"rank_data_error"),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			activity.webContainer = new WebContainer(activity, content);
			activity.setContentView(activity.webContainer);
		}
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	protected void onAborted() {
	}

	@Override
	protected Object doInBackground() {
		return requestContent();
	}
	

}
