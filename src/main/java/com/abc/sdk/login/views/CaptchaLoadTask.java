/*
 * Fetches a login captcha off the UI thread and shows it on the owning LoginFormView.
 * doInBackground asks LoginApi for the code, and onPostExecute passes the result to showCaptcha.
 * That method hides the owner's spinner, decodes a non-empty base64 image into captchaImageView on
 * success, and shows an error toast on any other code.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.util.VerifyCodeSender;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.LoginVerifyCodeResult;
import com.abc.sdk.utils.ResUtil;

class CaptchaLoadTask extends AsyncLoadTask {
	final LoginFormView owner;

	CaptchaLoadTask(LoginFormView owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground() {
		return fetchCaptcha();
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object captchaResult) {
		showCaptcha((LoginVerifyCodeResult) captchaResult);
	}

	protected LoginVerifyCodeResult fetchCaptcha() {
		return LoginApi.getInstance(owner.activity)
				.getAccountVerifyCode();
	}

	protected void showCaptcha(LoginVerifyCodeResult result) {
		Logger.log("result is error");
		// The spinner is hidden before any check, so it goes away on every outcome, including a
		// null result or an empty image.
		owner.captchaProgress.setVisibility(View.GONE);
		if (result == null) {
			return;
		}
		// Code 0 is the only success; any other code toasts the captcha error and leaves the
		// previous image in place.
		if (result.code == 0) {
			if ((result.verifyCodeResponse.verifyCode == null) || (result.verifyCodeResponse.verifyCode.equals(""))) {
				return;
			}
			Bitmap bmp = VerifyCodeSender
					.base64ToBitmap(result.verifyCodeResponse.verifyCode);
			owner.captchaImageView.setBackgroundDrawable(new BitmapDrawable(bmp));
		} else {
			owner.activity.showToastMsg(ResStringUtil
							.getString(owner.getContext(), ResUtil.getStringId(
									owner.activity, "abc_login_vcode_error")));
		}
	}

	@Override
	public Activity getOwnerActivity() {
		return owner.activity;
	}
}
