/*
 * Shows a rating-bar dialog with confirm and close controls. A caller constructs it and calls
 * startLoading, which puts up a waiting dialog and starts RatingTask. That task decides whether
 * this dialog is shown, and onCreate then builds the views. RatingCancelListener sets the
 * cancelled flag and flags ratingTask, while the click listener reads ratingBar.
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
import android.widget.ImageView;
import android.widget.RatingBar;

import com.peldevik.rank.sdk.client.DensityUtils;
import com.peldevik.rank.sdk.client.ResourceIds;

public class RatingDialog extends Dialog{
	
	Activity activity;
	
	Dialog waitingDialog;
	
	RatingBar ratingBar;
	
	private Button confirmButton;
	
	private ImageView closeImage;
	
	RatingTask ratingTask;
	
	boolean cancelled = false;
	
	public RatingDialog(Activity context) {
		super(context);
		this.activity = context;
		// Window setup stays in the constructor because requestWindowFeature has to run before
		// setContentView in initView.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	public void initView() {
		View sView = LayoutInflater.from(activity).inflate(
                ResourceIds.getLayoutId(activity, "rank_ratingbar_dialog"), null); 
		this.setContentView(sView); 
		
		confirmButton = (Button) sView.findViewById(ResourceIds.getViewId(activity, "rank_rate_confirm_bt"));
		closeImage = (ImageView) sView.findViewById(ResourceIds.getViewId(activity, "rank_rate_close"));
		ratingBar = (RatingBar) sView.findViewById(ResourceIds.getViewId(activity, "ratingbar"));
		
		confirmButton.setOnClickListener(new RatingClickListener(this));
		closeImage.setOnClickListener(new RatingClickListener(this));

		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the pixel value for 400 dip; if dipToPx returns 1000, the width is
        // 800.
        lp.width = (int) (DensityUtils.dipToPx(activity, 400) *0.8);
        window.setAttributes(lp);
	}
	
	// 显示等待框并开始加载
	public void startLoading(){
		waitingDialog = DialogHelper.showWaitingDialog(activity, new RatingCancelListener(this));
		ratingTask = new RatingTask(this);
		ratingTask.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

}
