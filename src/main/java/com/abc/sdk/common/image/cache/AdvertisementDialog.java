/*
 * Shows a full-screen, non-cancelable dialog with an ad bitmap and a countdown caption, and
 * reports what the user did to an AdListener. The constructor sets up the window, builds the views
 * through initView and then creates an AdCountdownTimer. show starts that timer and dismiss
 * cancels it, so the timer runs only while the dialog is up. Tapping the image opens clickUrl in a
 * browser and reports a click; tapping the caption reports a display; both close the dialog.
 */
package com.abc.sdk.common.image.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

public class AdvertisementDialog extends Dialog implements OnClickListener{
	AdListener adListener;
	Activity activity;
	TextView adText;
	private ImageView adImage;
	private CountDownTimer countDownTimer = null;
	private String clickUrl;
	private Bitmap adBitmap = null;
	long countdownMillis = 3000;//ms

	public AdvertisementDialog(Activity activity, AdListener adListener, Bitmap ad,
			String clickUrl) {
		super(activity,
				ResUtil.getStyleId(activity, "abc_full_dialog_window"));
		// A ColorDrawable of color 0 is fully transparent, so only the inflated layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses and outside taps cannot close the dialog, so it ends only through dismiss.
		setCancelable(false);
		this.activity = activity;
		// Must run before setContentView, which initView calls next; Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.adListener = adListener;
		this.clickUrl = clickUrl;
		this.adBitmap = ad;
		initView(activity);
		// Created after initView, so if initView fails and calls dismiss, countDownTimer is still
		// null and dismiss skips the cancel.
		countDownTimer = new AdCountdownTimer(this, countdownMillis, 1000);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			View layout = inflater.inflate(ResUtil.getLayoutId(context,
					"abc_singlegame_advertisement"), null);
			setContentView(layout);
			adImage = (ImageView) layout.findViewById(ResUtil.getId(context,
					"abc_singlegame_ad"));
			if(adBitmap != null){
				adImage.setImageBitmap(adBitmap);
			}
			adImage.setOnClickListener(this);
			adText = (TextView) layout.findViewById(ResUtil.getId(context,
					"abc_singlegame_ad_txt"));
			adText.setOnClickListener(this);
			String oldText = ResStringUtil.getString(getContext(), ResUtil.getStringId(context,
							"abc_singlegame_text"));
			// The caption resource is a format string filled with countdownMillis, giving 3000
			// with the default value.
			String newText = String.format(oldText, countdownMillis);
			adText.setText(newText);
		} catch (Exception e) {
			Logger.log("UI hava a problem");
			// Any failure while looking up resources or inflating reports ADVERTISEMENT_FAIL and
			// closes the dialog at once.
			adListener.onAdEvent(AdEvent.ADVERTISEMENT_FAIL);
			dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(getContext(),"abc_singlegame_ad")){
			// With no URL, an image tap does nothing: no event is sent and the dialog stays open.
			if (clickUrl == null || clickUrl.equals("")) {
				return;
			}
			try {
				//跳转浏览器
				Intent web = new Intent();
				web.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(clickUrl);
				web.setData(content_url);
				activity.startActivity(web);
			} catch (Exception e) {
			} finally {
				// In finally so the click event and dismiss happen even when no activity can
				// handle the VIEW intent.
				adListener.onAdEvent(AdEvent.ADVERTISEMENT_CLICK_SUCCESS);
				dismiss();
			}
		}else if(v.getId() == ResUtil.getId(getContext(),"abc_singlegame_ad_txt")){
			adListener.onAdEvent(AdEvent.ADVERTISEMENT_DISPLAY_SUCCESS);
			dismiss();
		}else{
			//do nothing
		}
	}
	
	//显示Dialog的时候启动定时器
	@Override
	public void show() {
		if (countDownTimer != null) {
			countDownTimer.start();
		}
		super.show();
	}

}
