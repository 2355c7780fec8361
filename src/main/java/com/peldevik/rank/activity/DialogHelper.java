/*
 * Builds, shows and later dismisses the animated waiting dialog that the gift, rating and rank
 * screens put up while a background request runs. showWaitingDialog inflates the layout, starts
 * the image animation, shows the dialog and returns it, so callers keep the result and pass it to
 * dismissDialog once their task finishes.
 */
package com.peldevik.rank.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.rank.sdk.client.ResourceIds;

public class DialogHelper {
	
	public static Dialog showWaitingDialog(Context context, DialogInterface.OnCancelListener listener){
		View layout = LayoutInflater.from(context).inflate(
				ResourceIds.getLayoutId(context,"rank_waiting_dialog"), null);
		LinearLayout linearLayout = (LinearLayout) layout.findViewById(ResourceIds.getViewId(context,"rank_waiting_dialog_layout"));
		ImageView img = (ImageView) layout.findViewById(ResourceIds.getViewId(context,"rank_waiting_img"));
		img.startAnimation(AnimationUtils.loadAnimation(context,
				ResourceIds.getAnimId(context, "rank_waiting_anim")));
		Dialog waitingDialog = new Dialog(context, ResourceIds.getStyleId(context, "rank_waiting_dialog"));
		// The inner layout found above becomes the dialog's content, stretched to fill it both
		// ways.
		waitingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Being cancelable lets the back key cancel the dialog, which fires the listener; that is
		// how callers learn the user gave up.
		waitingDialog.setCancelable(true);  
		waitingDialog.setOnCancelListener(listener); 
		waitingDialog.show();
		return waitingDialog;
	}
	
	public static void dismissDialog(Dialog dialog){
		// A null or already hidden dialog is skipped, so callers may call this whether or not a
		// dialog was ever shown.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

}
