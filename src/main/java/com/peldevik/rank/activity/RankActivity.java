/*
 * Hosts a web page fetched as ranking, achievement or bulletin content. start checks the network
 * and launches the activity with channel, account, role and type extras. onCreate reads those
 * extras back, shows a waiting dialog and starts RankLoadTask, which later either installs a
 * WebContainer or finishes the activity. The cancelled flag, waitingDialog, loadTask and
 * webContainer fields are shared with the task and the cancel listener.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peldevik.rank.sdk.client.NetworkUtils;

public class RankActivity extends Activity {
	
	public static final String EXTRA_USER_ACCOUNT_INFO = "USER_ACCOUNT_INFO";
	public static final String EXTRA_ROLE_NAME_INFO = "ROLE_NAME_INFO";
	public static final String EXTRA_CHANNEL_NAME = "CHANNEL_NAME";

	public static final String EXTRA_TYPE_ID = "TYPE_ID";
	
	/**
	 * typeId reuses these constants: 0 picks the ranking list, 1 picks achievements, and any other
	 * value picks the bulletin (see RankLoadTask).
	 */
	public static final int CHANNEL_DEFAULT = 0;
	public static final int CHANNEL_ALTERNATE = 1;
	public static final int CHANNEL_EXTRA = 2;
	
	public static void start(Context context, int channelDef,String account, String roleName, int typeId) {
		// With no network, only a toast is shown and nothing is launched.
		if(!NetworkUtils.isNetworkAvailable(context)){
			showToast(context, "网络连接失败！");
			return;
		}
		
		// This toast does not stop the launch; the activity is still started below.
		if(channelDef == CHANNEL_DEFAULT && typeId != CHANNEL_EXTRA){
			showToast(context, "数据错误!");
		}
		
		Intent intent = new Intent(context, RankActivity.class);
		// NEW_TASK lets callers start this activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_CHANNEL_NAME, channelDef);
		intent.putExtra(EXTRA_USER_ACCOUNT_INFO, account);
		intent.putExtra(EXTRA_ROLE_NAME_INFO, roleName);
		intent.putExtra(EXTRA_TYPE_ID, typeId);
		context.startActivity(intent);
	}

	public static void showToast(Context context, String message){
		Toast.makeText(context.getApplicationContext(),
				message,
				Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	WebContainer webContainer = null;
	
	private String url = "";

	Dialog waitingDialog;
	
	int typeId;

	int channel;

	String userAccount;

	String roleName;

	boolean cancelled = false;
	
	RankLoadTask loadTask;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Back first closes any waiting dialog, then steps back through the web history, and
		// leaves the activity only when there is no page to go back to.
		DialogHelper.dismissDialog(waitingDialog);
		if(webContainer != null && webContainer.webView != null && webContainer.webView.canGoBack()){
			webContainer.webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.channel = intent.getIntExtra(EXTRA_CHANNEL_NAME,CHANNEL_DEFAULT);
		this.userAccount = intent.getStringExtra(EXTRA_USER_ACCOUNT_INFO);
		this.roleName = intent.getStringExtra(EXTRA_ROLE_NAME_INFO);
		this.typeId = intent.getIntExtra(EXTRA_TYPE_ID, 0);
		waitingDialog = DialogHelper.showWaitingDialog(this, new RankCancelListener(this));
		waitingDialog.show();
		loadTask = new RankLoadTask(this);
		loadTask.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
