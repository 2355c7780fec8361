/*
 * Presents a gift-code entry dialog for one channel. A caller constructs it and calls queryGift,
 * which shows a waiting dialog and starts GiftQueryTask. On success that task stores the fetched
 * description in text and shows this dialog, and onCreate then builds the views from it. The
 * package-private fields are shared with the task and listener classes: cancel listeners set
 * cancelled and flag the tasks, and the click listener and tasks read waitingDialog and inputEdit.
 */
package com.peldevik.rank.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevik.rank.sdk.ResultListener;
import com.peldevik.rank.sdk.client.DensityUtils;
import com.peldevik.rank.sdk.client.ResourceIds;

public class GiftDialog extends Dialog{
	
	Activity activity;
	
	Dialog waitingDialog;
	
	private TextView desTextView;
	
	String text;
	
	int channel;
	
	EditText inputEdit;
	
	private Button confirmButton;
	
	private ImageView closeImage;
	
	GiftQueryTask queryTask;
	
	ExchangeTask exchangeTask;
	
	ResultListener callback;
	
	boolean cancelled = false;
	
	public GiftDialog(Activity context,int channel, ResultListener callback) {
		super(context);
		this.activity = context;
		this.channel = channel;
		this.callback = callback;
		// Window setup runs in the constructor because requestWindowFeature must come before
		// setContentView, which happens in initView.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public void initView() {
		View sView = LayoutInflater.from(activity).inflate(
                ResourceIds.getLayoutId(activity, "rank_gift_dialog"), null); 
		this.setContentView(sView); 
		
		desTextView = (TextView) sView.findViewById(ResourceIds.getViewId(activity, "rank_gift_des_tv"));
		// text must already be set when the dialog is first shown, since this runs from onCreate.
		desTextView.setText(text);
		
		inputEdit = (EditText) sView.findViewById(ResourceIds.getViewId(activity, "rank_gift_et"));
		confirmButton = (Button) sView.findViewById(ResourceIds.getViewId(activity, "rank_gift_confirm_bt"));
		closeImage = (ImageView) sView.findViewById(ResourceIds.getViewId(activity, "rank_gift_close"));
		confirmButton.setOnClickListener(new GiftClickListener(this));
		closeImage.setOnClickListener(new GiftClickListener(this));

		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the pixel value for 400 dip; if dipToPx returns 1200, the width
        // becomes (int)(1200 * 0.8) = 960.
        lp.width = (int) (DensityUtils.dipToPx(activity, 400) *0.8);
        window.setAttributes(lp);
	}
	
	// 请求礼包
	public void queryGift(){
		waitingDialog = DialogHelper.showWaitingDialog(activity, new GiftCancelListener(this));
		queryTask = new GiftQueryTask(this);
		queryTask.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

}
