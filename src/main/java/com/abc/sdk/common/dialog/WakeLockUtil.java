/*
 * Static helpers that build the SDK's animated waiting dialog and close it again.
 * createLoadingDialog builds and shows a non-cancelable dialog. show and showWaitingDialog make it
 * cancelable with the back key, and acquire adds a keep-screen-on flag. Every close method goes
 * through dismiss, which tolerates null and already hidden dialogs.
 */
package com.abc.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.abc.sdk.common.ui.OnDialogCancelListener;
import com.abc.sdk.utils.ResUtil;

/**
 * 等待框（abc_waiting_dialog）的显示与关闭；acquire 期间保持屏幕常亮
 */
public class WakeLockUtil {

	/** 显示不可取消的等待框 */
	public static Dialog createLoadingDialog(Activity activity) {
		Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, "abc_waiting_dialog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResUtil.getLayoutId(activity, "abc_waiting_dialog"));
		View img = dialog.findViewById(ResUtil.getId(activity, "abc_waiting_img"));
		// The spinner animation is loaded by resource name and started before the dialog is shown.
		img.startAnimation(AnimationUtils.loadAnimation(activity, ResUtil.getAnimId(activity, "abc_waiting_anim")));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/** 显示可按返回键取消的等待框 */
	public static Dialog show(Activity activity, DialogInterface.OnCancelListener listener) {
		Dialog dialog = createLoadingDialog(activity);
		// The dialog is already showing at this point; cancelability and the listener take effect
		// from now on.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(listener);
		return dialog;
	}

	public static Dialog showWaitingDialog(Activity activity, final OnDialogCancelListener listener) {
		return show(activity, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Adapts the SDK's no-argument listener to the platform's OnCancelListener; it
				// runs when the user cancels, not when the code calls dismiss.
				listener.call();
			}
		});
	}

	public static void dismiss(Dialog dialog) {
		// Null and hidden dialogs are skipped, so calling any of the close methods twice is
		// harmless.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void dismissDialog(Dialog dialog) {
		dismiss(dialog);
	}

	public static void dismissLoadingDialog(Dialog dialog) {
		dismiss(dialog);
	}

	public static Dialog acquire(Activity activity) {
		Dialog dialog = createLoadingDialog(activity);
		// The flag is set on this dialog's window, so it applies only while the dialog is shown;
		// release just dismisses it.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return dialog;
	}

	public static void release(Dialog dialog) {
		dismiss(dialog);
	}
}
