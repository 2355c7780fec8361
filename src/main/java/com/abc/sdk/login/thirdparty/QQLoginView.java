/*
 * Runs QQ login for the login page and then signs in to the SDK with the QQ openid. startQQLogin
 * reuses an openid from an earlier login when it has one; otherwise it starts Tencent's login with
 * the shared listener. The owner page has to pass its onActivityResult calls to activityResult,
 * which hands the QQ result to the listener. doComplete then stores the openid and calls qqLogin,
 * which starts the password login with type 2 and shows its own waiting dialog for the login
 * callback to dismiss.
 */
package com.abc.sdk.login.thirdparty;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginCallback;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.utils.ResUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class QQLoginView {
	static public QQAuth mQQAuth;
	private Tencent mTencent;
	private SharedPreferences sharedPreferences;
	LoginActivity ownerActivity;
	private int qqExist = 1;
	Dialog waitingDialog;
	/**
	 * Kept across calls; once it is set, startQQLogin skips QQ and signs in with it directly.
	 */
	String openid;

	public void activityResult(int requestCode, int resultCode, Intent data) {
		// Unless the owner's onActivityResult calls this, the listener never receives the QQ
		// result.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}

	IUiListener listener = new BaseUiListener() {
		// A response without an openid leaves openid empty, and qqLogin is still called with it.
		public void doComplete(JSONObject values) {
			parseJson(values);
			qqLogin(openid, "");
		}

		protected void doError() {
		}
	};

	public QQLoginView(BaseActivity owner) {
		// The owner must be a LoginActivity, or this cast throws ClassCastException.
		ownerActivity = (LoginActivity) owner;
	}

	final void parseJson(JSONObject response) {
		// A null response clears openid, so the next startQQLogin goes through QQ again.
		if (response == null) {
			openid = "";
			return;
		}
		openid = response.optString("openid", "");

		Logger.log(openid + "---");
	}

	public void startQQLogin() {
		if (openid != null && !openid.equals("")) {
			qqLogin(openid, "");
		} else {
			String appKey = SdkConfig.qqAppId;
			mTencent = Tencent.createInstance(appKey,
					ownerActivity.getApplicationContext());
			// A valid session is logged out first, so the user always goes through the QQ login
			// again.
			if (!mTencent.isSessionValid()) {
				mTencent.login(ownerActivity, "all", listener);
				Log.e("mmmmmmmmmmmm", qqExist + "   ----------> ssssss");
				// The login page's waiting dialog is closed as soon as the QQ login is requested.
				ownerActivity.cancelWaitingDialog();
			}else {
				mTencent.logout(ownerActivity);
				mTencent.login(ownerActivity, "all", listener);
			}
		}

	}

	/**
	 * Takes the login arguments as varargs and passes them straight to startPasswordLogin; the
	 * callers here send the openid and an empty string.
	 */
	final void qqLogin(String... array) {
		Logger.log("qq login----------------");
		// The page's own waiting dialog is closed because this method shows its own dialog below.
		ownerActivity.cancelWaitingDialog();
		LoginManager.startPasswordLogin(ownerActivity, false, 2,
				new LoginCallback() {

					@Override
					public void call(LoginResult loginResult,
							int oldLoginType, boolean isSuccess,
							String message, int loginErrorCode, boolean finish) {
						WakeLockUtil.dismiss(waitingDialog);
						ownerActivity.cancelWaitingDialog();
						// Success also needs a result object; otherwise the message is shown on
						// the page.
						if (isSuccess && loginResult != null) {
							LoginActivity.notifyLoginSucceeded(ownerActivity,
									loginResult, oldLoginType, loginErrorCode);
						} else {
							ownerActivity.showToastMsg(message);
						}
					}
				}, array);

		LayoutInflater layoutInflater = LayoutInflater.from(ownerActivity);
		View loadingView = layoutInflater.inflate(ResUtil.getLayoutId(ownerActivity,
				"abc_waiting_dialog"), null);
		LinearLayout loadingLayout = (LinearLayout) loadingView
				.findViewById(ResUtil.getId(ownerActivity, "abc_waiting_dialog_layout"));
		ImageView imageView = (ImageView) loadingView
				.findViewById(ResUtil.getId(ownerActivity, "abc_waiting_img"));
		Animation operatingAnim = AnimationUtils.loadAnimation(ownerActivity,
				ResUtil.getAnimId(ownerActivity, "abc_waiting_anim"));
		imageView.startAnimation(operatingAnim);
		// Built after startPasswordLogin returns, with the abc_waiting_dialog style; the login
		// callback dismisses it.
		waitingDialog = new Dialog(ownerActivity, ResUtil.getStyleId(ownerActivity,
				"abc_waiting_dialog"));
		// Back can cancel the dialog but a touch outside cannot; cancelling only dismisses it and
		// does not stop the login.
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(loadingLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WakeLockUtil.dismiss(waitingDialog);
			}
		});
		waitingDialog.show();

	}

}
